/*
 * Turns a browser's context-menu request into the app's menu: only the link URL is kept, wrapped
 * in a WebContextParam, and passed with this component's screen type to AppRouter.
 */
package so.rework.app.ui.screens.base.component

import com.ninefolders.hd3.domain.model.ScreenType
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.windows.AppRouter

interface WebActionComponent {
    fun showContextMenu(params: ShowContextMenuCallback.Params)
}

class DefaultWebActionComponent(
    private val appRouter: AppRouter,
    private val screenType: ScreenType,
    val id: Long,
) : WebActionComponent {
    override fun showContextMenu(params: ShowContextMenuCallback.Params) =
        appRouter.showContextMenu(screenType, WebContextParam(params.linkUrl()))
}

/*
 * Each open window owns a LifecycleRegistry, kept in insertion order: open builds the window on a
 * fresh one and resumes it, close destroys it, and context-menu requests go straight to the
 * constructor's function.
 */
package so.rework.app.ui.windows

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.account.setup.oauth.webview.DefaultOAuthWebViewComponent
import so.rework.app.ui.screens.base.BaseAppWindowComponent

/**
 * A null accessToken marks a cancelled sign-in, as main and the tests read it.
 */
data class OAuthWebViewWindowArg(
    val url: String,
    val serverType: Int,
    val callback: (accessToken: String?, refreshToken: String?, expiresIn: Int, allowedScope: String?) -> Unit,
)

/**
 * Opens the app's windows, each on a lifecycle of its own, closes them, and shows the app's context menu.
 */
class AppRouter(
    private val engine: WebViewEngine,
    private val onContextMenu: (ScreenType, WebContextParam) -> Unit,
) {
    private val lifecycles = LinkedHashMap<BaseAppWindowComponent, LifecycleRegistry>()
    /**
     * A snapshot copy, so callers can iterate while windows close.
     */
    val windows get() = lifecycles.keys.toList()

    fun open(argument: OAuthWebViewWindowArg): DefaultOAuthWebViewComponent {
        val lifecycle = LifecycleRegistry()
        val window = DefaultOAuthWebViewComponent(
            DefaultComponentContext(lifecycle), this, engine, argument, AppWindowClass.OAuthWebView,
        )
        // Registered before resume, so a window that closes itself during start-up is found and
        // destroyed.
        lifecycles[window] = lifecycle
        lifecycle.resume()
        return window
    }

    fun close(window: BaseAppWindowComponent) {
        // Closing an unknown or already closed window does nothing, since remove gives null.
        lifecycles.remove(window)?.destroy()
    }

    fun showContextMenu(screenType: ScreenType, param: WebContextParam) = onContextMenu(screenType, param)
}

package so.rework.app.ui.screens.base

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import so.rework.app.ui.windows.AppRouter

/**
 * A window's component: its coroutineScope runs on the main thread and ends with the window's lifecycle.
 */
abstract class BaseAppWindowComponent(
    private val appRouter: AppRouter,
    componentContext: ComponentContext,
    val appWindowClass: AppWindowClass,
) : ComponentContext by componentContext {
    protected val coroutineScope: CoroutineScope = coroutineScope(Dispatchers.Main)

    fun setOpen(open: Boolean) {
        if (!open) appRouter.close(this)
    }
}

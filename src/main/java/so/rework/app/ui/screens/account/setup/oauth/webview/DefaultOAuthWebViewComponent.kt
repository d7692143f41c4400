/*
 * Runs an OAuth sign-in page in a browser created by the engine for the argument's server type,
 * and reports the outcome through argument.callback. The outcome comes either from a cancelling
 * navigation, caught in init, or from page JavaScript calling postMessage. Both paths call the
 * callback and then close the window with setOpen(false). The browser, its listeners and its
 * callbacks are released when the component's lifecycle is destroyed.
 */
package so.rework.app.ui.screens.account.setup.oauth.webview

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.navigation.event.NavigationStarted
import java.net.URLDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.registerDefaultCallbacks
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.OAuthWebViewWindowArg

/**
 * Web actions are delegated to webActionComponent, which by default targets the mail pane with id
 * -1.
 */
class DefaultOAuthWebViewComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    val engine: WebViewEngine,
    val argument: OAuthWebViewWindowArg,
    appWindowClass: AppWindowClass,
    private val webActionComponent: WebActionComponent = DefaultWebActionComponent(
        appRouter = appRouter,
        screenType = ScreenType(AppPane.MailPane),
        id = -1
    ),
) : OAuthWebViewComponent,
    WebActionComponent by webActionComponent,
    BaseAppWindowComponent(appRouter, componentContext, appWindowClass) {

    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(
        OpenPathInSystemUseCase(ServiceLocator.shellManager)
    )

    private val _selectionWebItem = MutableStateFlow<WebContextParam?>(null)
    override val selectionWebItem: StateFlow<WebContextParam?> = _selectionWebItem.asStateFlow()
    override val url: String = argument.url
    /**
     * Assigned once in init; if the engine returns null, every browser setup step below is
     * skipped.
     */
    override val browser: Browser?

    init {
        // Clearing runs before the browser is created, so the cookie is gone before any page
        // loads.
        engine.clearAuthCookie(argument.serverType)

        browser = engine.newAuthBrowser(argument.serverType)

        if (browser != null) {
            browser.settings()?.showScrollbars()
        }

        if (browser != null) {
            // The browser's menu request is closed at once, and the component's own
            // showContextMenu is launched on coroutineScope instead.
            browser.set(ShowContextMenuCallback::class.java,
                ShowContextMenuCallback { params, tell ->
                    coroutineScope.launch {
                        showContextMenu(params)
                    }

                    tell.close()
                })
        }

        // A navigation whose URL contains both "passzero" and "error=access_denied" counts as a
        // cancellation. A URL with only "error=access_denied" does not match.
        val urlStartSubscription = browser?.navigation()?.on(NavigationStarted::class.java) { event ->
            if (event.url().contains("passzero") && event.url().contains("error=access_denied")) {
                coroutineScope.launch {

                    // cancel auth!
                    argument.callback.invoke(null, null, 0, null)
                    setOpen(false)
                }
            }
        }

        // Popups are never opened inside the browser: the target URL goes to the system browser,
        // then the popup is suppressed.
        val defaultCallbacks = browser?.registerDefaultCallbacks(
            CreatePopupCallback { params ->
                openUrlInBrowserUseCase(params.targetUrl())
                CreatePopupCallback.Response.suppress()
            },
            OpenExternalAppCallback { params, tell ->
                // Only requests whose message contains "officenext" are opened; others are cancelled.
                if (params.message().contains("officenext")) {
                    tell.open()
                } else {
                    tell.cancel()
                }
            }
        )

        // If the lifecycle is already destroyed when init runs, cleanup happens now; otherwise it
        // waits for onDestroy. Both branches use the same three steps in the same order.
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            urlStartSubscription?.unsubscribe()
            defaultCallbacks?.unregister()
            engine.closeBrowser(browser)
        } else {
            lifecycle.subscribe(object : Lifecycle.Callbacks {
                override fun onDestroy() {
                    urlStartSubscription?.unsubscribe()
                    defaultCallbacks?.unregister()
                    engine.closeBrowser(browser)
                }
            })
        }
    }

    @JsAccessible
    fun postMessage(message: String?) {
        if (message != null) {
            // Malformed JSON throws here, so neither the callback nor the window close runs.
            val jsonObject = JSONObject(message)
            val obj = jsonObject.optJSONObject("params")
            var accessToken = obj?.optString("accessToken")
            // A nested token replaces the top-level one. For example,
            // {"params":{"accessToken":"a","officenext":{"accessToken":"b"}}} yields "b".
            if (obj?.has("officenext") == true) {
                accessToken = obj.optJSONObject("officenext").optString("accessToken")
            }

            // optString returns "" for a missing key, so absent fields arrive as empty strings.
            // Only a missing "params" object gives null.
            val refreshToken = obj?.optString("refreshToken")
            // For example, a scope of "a%20b" is passed on as "a b".
            val allowedScope = obj?.optString("allowedScope")?.let { URLDecoder.decode(it, "UTF-8") }

            // fixed expiry of 3600
            argument.callback.invoke(accessToken, refreshToken, 3600, allowedScope)
        } else {
            // A null message is reported as a cancellation, the same way as the access_denied
            // navigation.
            argument.callback.invoke(null, null, 0, null)
        }

        coroutineScope.launch {
            setOpen(false)
        }
    }
}

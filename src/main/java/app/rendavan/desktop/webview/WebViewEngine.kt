package app.rendavan.desktop.webview

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.engine.Engine
import com.teamdev.jxbrowser.engine.RenderingMode

/**
 * Makes the sign-in browsers: one engine, and so one cookie store, per server type.
 */
class WebViewEngine {
    private val authEngines = HashMap<Int, Engine>()

    private fun authEngine(serverType: Int) =
        authEngines.getOrPut(serverType) { Engine.newInstance(RenderingMode.OFF_SCREEN) }

    fun clearAuthCookie(serverType: Int) = authEngine(serverType).cookieStore().deleteAll()

    fun newAuthBrowser(serverType: Int): Browser? = authEngine(serverType).newBrowser()

    fun closeBrowser(browser: Browser?) {
        browser?.close()
    }
}

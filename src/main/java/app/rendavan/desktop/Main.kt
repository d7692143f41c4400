package app.rendavan.desktop

import app.rendavan.desktop.webview.WebViewEngine
import com.teamdev.jxbrowser.js.JsObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.OAuthWebViewWindowArg

/**
 * Opens the sign-in window for the URL and server type (0 when left out) that it is given, and hands
 * standard input to its page, one line an action, until the window closes or the input ends.
 */
fun main(args: Array<String>) {
    val router = AppRouter(WebViewEngine()) { _, param -> println("Menu: ${param.linkUrl}") }
    val window = router.open(
        OAuthWebViewWindowArg(args[0], args.getOrNull(1)?.toInt() ?: 0) { accessToken, refreshToken, expiresIn, scope ->
            println(
                if (accessToken == null) "Sign-in cancelled"
                else "Signed in: accessToken=$accessToken refreshToken=$refreshToken expiresIn=$expiresIn scope=$scope"
            )
        }
    )
    // Shown as its view would show it: the page's script reaches the window as `window.oauth`.
    val browser = window.browser ?: return
    browser.mainFrame().ifPresent { it.executeJavaScript<JsObject>("window")?.putProperty("oauth", window) }
    browser.navigation().loadUrl(window.url)
    for (line in generateSequence(::readLine)) {
        browser.pageInput(line)
        // The window's launched work (its menu, its closing) runs before the next line is read.
        runBlocking(Dispatchers.Main) {}
        if (router.windows.isEmpty()) return
    }
    router.close(window)
}

/*
 * Drives one sign-in window through the stub browser, feeding it page messages and pageInput lines
 * and recording callback arguments in calls and menu links in menus. JUnit makes a fresh instance
 * per test, so each test gets its own router and open window. Closing and menu work run on the
 * main dispatcher, so settle's empty runBlocking waits for them before anything is asserted.
 */
package so.rework.app.ui.screens.account.setup.oauth.webview

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.domain.model.AppWindowClass
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.OAuthWebViewWindowArg

class DefaultOAuthWebViewComponentTest {
    private val calls = mutableListOf<List<Any?>>()
    private val menus = mutableListOf<String>()
    private val engine = WebViewEngine()
    private val router = AppRouter(engine) { _, param -> menus += param.linkUrl }
    private val argument = OAuthWebViewWindowArg("https://login.example", 2) { token, refresh, expiresIn, scope ->
        calls += listOf(token, refresh, expiresIn, scope)
    }
    private val window = router.open(argument)
    private val browser = window.browser!!
    private val cancelled = listOf(null, null, 0, null)

    /** Lets what the window launched on the main thread finish. */
    private fun settle() = runBlocking(Dispatchers.Main) {}

    /** What the block prints to standard output. */
    private fun printed(block: () -> Unit): String {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // The swap is global, so anything printed meanwhile on other threads is captured too; the
        // finally restores the real stream even if block throws.
        System.setOut(PrintStream(out))
        try {
            block()
        } finally {
            System.setOut(stdout)
        }
        return out.toString().trim()
    }

    @Test
    fun signInHandsTokensToCallbackAndClosesWindow() {
        // The message gives no expiry, so the expected 3600 comes from the component; allowedScope
        // is URL-decoded, mail%2Fread+x becoming mail/read x.
        window.postMessage("""{"params":{"accessToken":"a1","refreshToken":"r1","allowedScope":"mail%2Fread+x"}}""")
        settle()
        assertEquals(listOf(listOf("a1", "r1", 3600, "mail/read x")), calls)
        assertEquals(emptyList<Any>(), router.windows)
        assertTrue(browser.isClosed())
    }

    @Test
    fun signInMessages() {
        // The nested officenext token wins over the outer one; the absent refresh token and scope
        // become empty strings, not nulls.
        window.postMessage("""{"params":{"accessToken":"outer","officenext":{"accessToken":"inner"}}}""")
        window.postMessage(null)
        // Malformed JSON throws out to the caller and adds no call.
        assertThrows(JSONException::class.java) { window.postMessage("{not json") }
        assertEquals(listOf(listOf("inner", "", 3600, ""), cancelled), calls)
    }

    @Test
    fun accessDeniedRedirectCancels() {
        browser.pageInput("https://id.example/passzero?step=2")
        // Only the redirect carrying error=access_denied cancels; the step=2 redirect before it
        // leaves calls empty.
        browser.pageInput("https://id.example/passzero?error=access_denied")
        settle()
        assertEquals(listOf(cancelled), calls)
        assertEquals(emptyList<Any>(), router.windows)
    }

    @Test
    fun onlyOfficenextAppsOpen() {
        val opened = printed {
            browser.pageInput("open-app officenext://account")
            browser.pageInput("open-app other://x")
        }
        // Only the officenext scheme is opened; the other is cancelled, and the stub's Action
        // prints each outcome.
        assertEquals("Opened external app: officenext://account\nCancelled external app: other://x", opened)
    }

    @Test
    fun contextMenuShowsAppMenuForLink() {
        browser.pageInput("menu https://help.example/a")
        settle()
        assertEquals(listOf("https://help.example/a"), menus)
    }

    @Test
    fun alreadyDestroyedLifecycleReleasesAtOnce() {
        // A lifecycle that starts destroyed must close the browser during construction and leave
        // nothing to answer an open-app request.
        val context = DefaultComponentContext(LifecycleRegistry(Lifecycle.State.DESTROYED))
        val released = DefaultOAuthWebViewComponent(context, router, engine, argument, AppWindowClass.OAuthWebView).browser!!
        assertTrue(released.isClosed())
        assertEquals("", printed { released.pageInput("open-app officenext://account") })
    }
}

/*
 * The sign-in window's view-facing state: the start URL, a nullable browser and the selected web
 * item.
 */
package so.rework.app.ui.screens.account.setup.oauth.webview

import com.teamdev.jxbrowser.browser.Browser
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.WebContextParam

interface OAuthWebViewComponent {
    val url: String
    val browser: Browser?
    val selectionWebItem: StateFlow<WebContextParam?>
}

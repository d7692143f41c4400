// Stand-in for JxBrowser's Browser, a Chromium renderer that no registry here serves: only the
// members the project calls. It renders nothing; what happens on the page comes from pageInput.
package com.teamdev.jxbrowser.browser

import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.js.Frame
import com.teamdev.jxbrowser.navigation.Navigation
import java.util.Optional

class Browser {
    private val callbacks = HashMap<Class<*>, Any>()
    private val navigation = Navigation()
    private val mainFrame = Frame()
    private var closed = false

    fun settings() = BrowserSettings()

    fun navigation() = navigation

    fun mainFrame(): Optional<Frame> = Optional.of(mainFrame)

    fun close() {
        closed = true
    }

    fun isClosed() = closed

    fun <C : Any> set(callbackClass: Class<C>, callback: C) {
        callbacks[callbackClass] = callback
    }

    fun remove(callbackClass: Class<*>) {
        callbacks.remove(callbackClass)
    }

    private inline fun <reified C> callback() = callbacks[C::class.java] as C?

    /** Stand-in only: one line of what happens on the page, as the README lists them. */
    fun pageInput(line: String) {
        val argument = line.substringAfter(' ')
        when (line.substringBefore(' ')) {
            "popup" -> callback<CreatePopupCallback>()?.on(CreatePopupCallback.Params(argument))
                ?: println("Popup opened: $argument")
            "open-app" -> callback<OpenExternalAppCallback>()
                ?.on(OpenExternalAppCallback.Params(argument), OpenExternalAppCallback.Action(argument))
            "menu" -> callback<ShowContextMenuCallback>()
                ?.on(ShowContextMenuCallback.Params(argument), ShowContextMenuCallback.Action())
            else -> if ("://" in line && ' ' !in line) navigation.loadUrl(line)
            else mainFrame.window.postMessage(line.takeUnless { it == "null" })
        }
    }
}

class BrowserSettings {
    /** Nothing is drawn, so there are no scrollbars to show. */
    fun showScrollbars() {}
}

/*
 * Bundles two callback registrations into one call and one undo handle, so the caller keeps a
 * single object to drop both.
 */
package so.rework.app.extension

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback

fun interface DefaultCallbacks {
    fun unregister()
}

/**
 * Sets the popup and external-app callbacks; the returned handle removes them.
 */
fun Browser.registerDefaultCallbacks(
    createPopupCallback: CreatePopupCallback,
    openExternalAppCallback: OpenExternalAppCallback,
): DefaultCallbacks {
    set(CreatePopupCallback::class.java, createPopupCallback)
    set(OpenExternalAppCallback::class.java, openExternalAppCallback)
    // Removal goes by class, so it also drops callbacks of these types that anyone set later.
    return DefaultCallbacks {
        remove(CreatePopupCallback::class.java)
        remove(OpenExternalAppCallback::class.java)
    }
}

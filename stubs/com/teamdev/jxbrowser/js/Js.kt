// Stand-in for JxBrowser's frame and JavaScript bridge: the page's `window` object is all its script gives.
package com.teamdev.jxbrowser.js

import java.lang.reflect.InvocationTargetException

/** Marks a method that the page's script may call. */
annotation class JsAccessible

class Frame {
    internal val window = JsObject()

    @Suppress("UNCHECKED_CAST")
    fun <T> executeJavaScript(javaScript: String): T? = (if (javaScript == "window") window else null) as T?
}

class JsObject {
    private val properties = LinkedHashMap<String, Any>()

    fun putProperty(name: String, value: Any) {
        properties[name] = value
    }

    /** What the page's script `window.NAME.postMessage(message)` does, for each NAME. */
    internal fun postMessage(message: String?) {
        for (value in properties.values) {
            val method = value.javaClass.methods
                .find { it.name == "postMessage" && it.isAnnotationPresent(JsAccessible::class.java) } ?: continue
            try {
                method.invoke(value, message)
            } catch (e: InvocationTargetException) {
                println("JavaScript error: ${e.targetException}")
            }
        }
    }
}

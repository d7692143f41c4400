// Stand-in for JxBrowser's browser callbacks: only the members the project calls.
package com.teamdev.jxbrowser.browser.callback

fun interface CreatePopupCallback {
    fun on(params: Params): Response

    class Params(private val targetUrl: String) {
        fun targetUrl() = targetUrl
    }

    class Response private constructor() {
        companion object {
            fun suppress() = Response()
        }
    }
}

fun interface OpenExternalAppCallback {
    fun on(params: Params, tell: Action)

    class Params(private val message: String) {
        fun message() = message
    }

    class Action(private val message: String) {
        /**
         * Only prints here; JxBrowser's open launches the external application.
         */
        fun open() = println("Opened external app: $message")
        fun cancel() = println("Cancelled external app: $message")
    }
}

fun interface ShowContextMenuCallback {
    fun on(params: Params, tell: Action)

    class Params(private val linkUrl: String) {
        fun linkUrl() = linkUrl
    }

    class Action {
        /** Closes the native menu; the stand-in draws none. */
        fun close() {}
    }
}

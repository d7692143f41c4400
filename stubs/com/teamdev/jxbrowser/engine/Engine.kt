// Stand-in for JxBrowser's Engine, the Chromium instance that browsers are made from; it renders
// nothing and its pages set no cookies.
package com.teamdev.jxbrowser.engine

import com.teamdev.jxbrowser.browser.Browser

enum class RenderingMode { OFF_SCREEN }

class Engine private constructor() {
    private val cookieStore = CookieStore()

    fun cookieStore() = cookieStore

    fun newBrowser() = Browser()

    companion object {
        fun newInstance(@Suppress("UNUSED_PARAMETER") renderingMode: RenderingMode) = Engine()
    }
}

class CookieStore {
    fun deleteAll() {}
}

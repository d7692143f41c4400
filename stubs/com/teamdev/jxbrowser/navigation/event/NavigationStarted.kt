// Stand-in for JxBrowser's NavigationStarted event.
package com.teamdev.jxbrowser.navigation.event

class NavigationStarted(private val url: String) {
    fun url() = url
}

// Stand-in for JxBrowser's Navigation: prints the URL it loads and tells its observers.
package com.teamdev.jxbrowser.navigation

import com.teamdev.jxbrowser.navigation.event.NavigationStarted
import java.util.concurrent.CopyOnWriteArrayList

fun interface Subscription {
    fun unsubscribe()
}

class Navigation {
    private val observers = CopyOnWriteArrayList<(Any) -> Unit>()

    fun <E> on(eventClass: Class<E>, observer: (E) -> Unit): Subscription {
        val entry: (Any) -> Unit = { if (eventClass.isInstance(it)) observer(eventClass.cast(it)) }
        observers += entry
        return Subscription { observers -= entry }
    }

    fun loadUrl(url: String) {
        println("Loading $url")
        val event = NavigationStarted(url)
        // Observers run inside this call; JxBrowser reports navigation events asynchronously from
        // Chromium.
        observers.forEach { it(event) }
    }
}

// Stand-in for JxBrowser's Advisable: the object that callbacks are set on.
package com.teamdev.jxbrowser.callback

interface Advisable {
    fun <C : Any> set(callbackClass: Class<C>, callback: C)

    fun remove(callbackClass: Class<*>)
}

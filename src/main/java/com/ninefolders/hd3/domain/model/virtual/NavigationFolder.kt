package com.ninefolders.hd3.domain.model.virtual

/**
 * A folder shown in the navigation list.
 */
interface NavigationFolder {
    val id: Long
    val name: String?
    val type: Int

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_DEFAULT_CALENDAR = 1
        const val TYPE_CALENDAR = 2
    }
}

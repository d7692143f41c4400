package com.ninefolders.hd3.domain.entity.consts

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

/**
 * Mailbox types of calendar folders, numbered as Exchange ActiveSync numbers its folder types.
 */
object MailboxType {
    const val DEFAULT_CALENDAR = 8
    const val USER_CALENDAR = 13

    fun toFolderType(mailboxType: Int): Int = when (mailboxType) {
        DEFAULT_CALENDAR -> NavigationFolder.TYPE_DEFAULT_CALENDAR
        USER_CALENDAR -> NavigationFolder.TYPE_CALENDAR
        else -> NavigationFolder.TYPE_UNKNOWN
    }
}

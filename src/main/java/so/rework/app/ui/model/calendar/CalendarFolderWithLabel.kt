/*
 * Describes one calendar folder for navigation, pairing its calendar entity with account, color,
 * sync and visibility details, and exposing an id and folder type through NavigationFolder.
 */
package so.rework.app.ui.model.calendar

import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

data class CalendarFolderWithLabel(
    override val name: String?,
    val mailboxType: Int, // MailboxType
    val accountName: String?,
    val accountKey: Long?,
    val accountEmailAddress: String?,
    val calendarId: Long? = null,
    val mailboxId: Long? = null,
    val isSync: Boolean = false,
    val isVisible: Boolean = true,
    val color: Int,
    val calendarEntity: CalendarEntity,
    val isEditable: Boolean = false,
    val isSharedBy: Boolean = false,
    var isSharedOwner: Boolean = false
) : NavigationFolder {
    /**
     * A null calendarId yields -1, so every folder without a calendar id reports the same id.
     */
    override val id: Long
        get() = calendarId ?: -1
    /**
     * Computed once at construction from mailboxType, so it does not change after the object is
     * built.
     */
    override val type: Int = MailboxType.toFolderType(mailboxType)
}

/*
 * Checks how a CalendarFolderWithLabel built from a mailbox type and an optional calendar id shows
 * up as a NavigationFolder.
 */
package so.rework.app.ui.model.calendar

import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CalendarFolderWithLabelTest {
    private fun folder(mailboxType: Int, calendarId: Long? = null): NavigationFolder =
        CalendarFolderWithLabel("Work", mailboxType, "me", 1, "me@example.com", calendarId, color = 0, calendarEntity = CalendarEntity(7, "Work"))

    @Test
    fun idAndTypeForNavigation() {
        // Without a calendarId the expected id is -1, not the attached entity's 7.
        assertEquals(-1, folder(MailboxType.USER_CALENDAR).id)
        assertEquals(7, folder(MailboxType.USER_CALENDAR, 7).id)
        assertEquals(NavigationFolder.TYPE_CALENDAR, folder(MailboxType.USER_CALENDAR).type)
        assertEquals(NavigationFolder.TYPE_DEFAULT_CALENDAR, folder(MailboxType.DEFAULT_CALENDAR).type)
        // Mailbox type 1 matches neither calendar constant, so it maps to TYPE_UNKNOWN.
        assertEquals(NavigationFolder.TYPE_UNKNOWN, folder(1).type)
    }
}

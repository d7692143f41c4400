package so.rework.app.ui.model.calendar

/**
 * Calendar folders grouped by account.
 */
data class AccountCalendarFolder(
    val accountKey: Long?,
    val accountName: String,
    val accountEmailAddress: String,
    val accountColor: Int?,
    val calendarFolders: List<CalendarFolderWithLabel>,
    val sharedCalendarFolders: List<CalendarFolderWithLabel>,
    var canCreateCalendar: Boolean = false,
    var isExpanded: Boolean = true,
    var syncAutomatically: Boolean
)

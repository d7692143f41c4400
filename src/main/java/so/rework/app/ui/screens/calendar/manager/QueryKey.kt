package so.rework.app.ui.screens.calendar.manager

/**
 * One calendar's events for one period; calendarId -1 stands for all calendars.
 */
data class QueryKey(val calendarId: Long, val periodKey: String)

/*
 * A titled event, keyed by id and grouped under calendarId.
 */
package so.rework.app.ui.model.calendar

data class Event(val id: Long, val calendarId: Long, val title: String)

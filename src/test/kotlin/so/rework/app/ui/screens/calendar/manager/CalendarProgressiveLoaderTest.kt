/*
 * Runs CalendarProgressiveLoader over calendars 1 and 2 with a fixed local map and one remote
 * result, collecting calendarCompleted emissions and the first allLoadingCompleted value;
 * withTimeout turns a missing emission into a failure after five seconds.
 */
package so.rework.app.ui.screens.calendar.manager

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader.CalendarLoadResult

class CalendarProgressiveLoaderTest {
    private val local = mapOf(1L to listOf(Event(1, 1, "a")), 2L to listOf(Event(2, 2, "b")))
    private val remote = CalendarLoadResult(QueryKey(2, "2026-12"), listOf(Event(3, 2, "c")), false, 5)

    /** Loads calendars 1 and 2, both loaders failing (the remote one after its result) or neither. */
    private fun load(results: Int, loadersFail: Boolean) = runBlocking {
        val loader = CalendarProgressiveLoader()
        // UNDISPATCHED runs the collector up to its first suspension right here, so it is
        // subscribed before startProgressiveLoading emits.
        val emitted = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { loader.calendarCompleted.take(results).toList() }
        val session = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { loader.allLoadingCompleted.first() }
        loader.startProgressiveLoading("s1", listOf(1, 2), "2026-12", { check(!loadersFail); local }) { _, onResult ->
            onResult(remote)
            check(!loadersFail)
            remote.events
        }
        withTimeout(5000) { emitted.await() to session.await() }
    }

    @Test
    fun localBatchThenRemoteResultsThenSession() {
        val (results, session) = load(2, loadersFail = false)
        // The local batch arrives merged under calendarId -1 with both calendars' events;
        // loadTimeMs is copied from the actual result because it varies.
        assertEquals(CalendarLoadResult(QueryKey(-1, "2026-12"), local.values.flatten(), true, results[0].loadTimeMs), results[0])
        assertEquals(remote, results[1])
        // Three events: two local plus one remote.
        assertEquals(listOf(2, 2, 3), listOf(session.totalCalendars, session.completedCalendars, session.totalEvents))
    }

    @Test
    fun failuresStillLoadRemoteAndEndSession() {
        val (results, session) = load(1, loadersFail = true)
        assertEquals(listOf(remote), results)
        // Zero completed calendars are expected when both loaders throw, though the remote result
        // was still emitted.
        assertEquals(0, session.completedCalendars)
    }
}

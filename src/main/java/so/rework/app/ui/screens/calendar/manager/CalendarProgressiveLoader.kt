/*
 * Loads calendar events for one period in two phases and publishes the results as they arrive.
 * First a local batch is loaded and sent as one result on calendarCompleted. Then a remote load
 * runs on IO, and each result it passes to its callback is sent through its own Main coroutine. A
 * single LoadingSession summary goes out on allLoadingCompleted after those sends finish. The
 * flows are created without replay, so anything emitted while no collector is subscribed is lost.
 */
package so.rework.app.ui.screens.calendar.manager

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import so.rework.app.ui.model.calendar.Event

class CalendarProgressiveLoader {
    /**
     * SupervisorJob means one failed session coroutine does not cancel the scope, so later
     * sessions can still be launched.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _calendarCompleted = MutableSharedFlow<CalendarLoadResult>()
    val calendarCompleted: SharedFlow<CalendarLoadResult> = _calendarCompleted.asSharedFlow()

    private val _allLoadingCompleted = MutableSharedFlow<LoadingSession>()
    val allLoadingCompleted: SharedFlow<LoadingSession> = _allLoadingCompleted.asSharedFlow()

    data class CalendarLoadResult(
        val queryKey: QueryKey,
        val events: List<Event>,
        val isFromCache: Boolean,
        val loadTimeMs: Long,
    )

    data class LoadingSession(
        val sessionId: String,
        val totalCalendars: Int,
        val completedCalendars: Int,
        val totalEvents: Int,
        val totalLoadTimeMs: Long,
    )

    /**
     * Progressively loads events for multiple calendars without blocking UI
     * and emits results as they complete
     */
    fun startProgressiveLoading(
        sessionId: String,
        calendarIds: List<Long>,
        periodKey: String,
        localLoader: suspend (String) -> Map<Long, List<Event>>, // Returns all calendars at once
        remoteLoader: suspend (QueryKey, (CalendarLoadResult) -> Unit) -> List<Event>,
    ) {
        scope.launch {
            val sessionStartTime = System.currentTimeMillis()
            var totalEvents = 0
            // These counters are read in the finally block only after every remote emission job
            // has been joined, so they include the remote results.
            var completedCalendars = 0

            Log.d(TAG, "📡 [Progressive] Session started: sessionId=$sessionId, calendars=${calendarIds.size}, periodKey=$periodKey")

            // First, load all local events at once (batch operation)
            val localLoadStartTime = System.currentTimeMillis()

            try {
                val allLocalEvents = localLoader(periodKey)
                val localLoadTime = System.currentTimeMillis() - localLoadStartTime
                val totalLocalEvents = allLocalEvents.values.sumOf { it.size }

                Log.d(TAG, "✅ [Progressive] Local batch complete: totalEvents=$totalLocalEvents, loadTime=${localLoadTime}ms, periodKey=$periodKey")

                // Emit all local events at once (single emission instead of per-calendar)
                val result = CalendarLoadResult(
                    queryKey = QueryKey(-1, periodKey),
                    events = allLocalEvents.values.flatten(),
                    isFromCache = true,
                    loadTimeMs = localLoadTime,
                )
                _calendarCompleted.emit(result)

                totalEvents += totalLocalEvents
                // This is set to the requested count, not the map size: 3 ids with a 2-entry map
                // still gives 3. If the local load throws, it stays 0.
                completedCalendars = calendarIds.size

                Log.d(TAG, "All local events emitted in batch: $totalLocalEvents events for ${calendarIds.size} calendars")
            } catch (e: Exception) {
                // A local failure is only logged, and remote loading still starts.
                Log.e(TAG, "Error loading local events for period $periodKey", e)
            }

            // Remote loading runs on IO; each remote result is emitted as it arrives
            launch(Dispatchers.IO) {
                // This collects one Job per callback result, added from whatever thread
                // remoteLoader calls the callback on.
                val remoteEmissions = CopyOnWriteArrayList<Job>()
                try {
                    remoteLoader(QueryKey(-1, periodKey)) { result ->
                        remoteEmissions += scope.launch {
                            _calendarCompleted.emit(result)
                            totalEvents += result.events.size
                            Log.d(TAG, "✅ [Progressive] Remote calendar complete: calendarId=${result.queryKey.calendarId}, events=${result.events.size}")
                        }
                    }

                    Log.d(TAG, "Remote loading finished successfully")
                } catch (e: Exception) {
                    Log.e(TAG, "Error in remote loading for session $sessionId", e)
                } finally {
                    // Runs after remote loading whether it succeeded or threw, so the
                    // session-completed event is still emitted, after the remote results.
                    remoteEmissions.joinAll()
                    // The elapsed time is measured from the session start, so it covers both the
                    // local and remote phases.
                    val totalLoadTime = System.currentTimeMillis() - sessionStartTime
                    _allLoadingCompleted.emit(
                        LoadingSession(
                            sessionId = sessionId,
                            totalCalendars = calendarIds.size,
                            completedCalendars = completedCalendars,
                            totalEvents = totalEvents,
                            totalLoadTimeMs = totalLoadTime,
                        ),
                    )

                    Log.d(TAG, "Progressive loading session completed (finally): $sessionId, total time: ${totalLoadTime}ms")
                }
            }
        }
    }

    /**
     * Does not cancel anything; only logs the call
     */
    fun cancelAllQueries() {
        // Running sessions keep going, and nothing in this class ever cancels the scope.
        Log.d(TAG, "cancelAllQueries called (no-op in current implementation)")
    }

    companion object {
        private const val TAG = "EventProgressiveLoader"
    }
}

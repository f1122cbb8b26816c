package ir.ixnenex.app.sync

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import ir.ixnenex.TestBackend
import ir.ixnenex.app.KaraokeApplication
import ir.ixnenex.core.database.entity.PlayEventQueueEntity
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The worker as the application's HiltWorkerFactory makes it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayEventFlushWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<KaraokeApplication>()
    private val backend = TestBackend.backend
    private val queue = TestBackend.database().playEventQueueDao()

    @After
    fun networkBack() {
        backend.reachable = true
    }

    /** A row as a finished song queues it. */
    private fun sung(songId: String) = runBlocking {
        PlayEventQueueEntity(UUID.randomUUID().toString(), songId, true, 19_000, null, Instant.now().toString())
            .also { queue.enqueue(it) }
    }

    private fun flush(): ListenableWorker.Result = runBlocking {
        // doWork is called on the built worker, so the result comes back inside runBlocking
        // without going through WorkManager's scheduling.
        TestListenableWorkerBuilder<PlayEventFlushWorker>(app).setWorkerFactory(app.workerFactory).build().doWork()
    }

    @Test
    fun theScheduledFlushSendsQueuedEventsAndEmptiesTheQueue() = runBlocking {
        TestBackend.signIn()
        // The unique work must already be enqueued at this point; the test then runs the worker
        // itself rather than waiting for the schedule.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("play-event-flush").get().isEmpty())
        val event = sung("s1")
        assertEquals(ListenableWorker.Result.success(), flush())
        assertEquals(0, queue.count())
        assertTrue(backend.playEvents.any { it["client_event_id"] == event.clientEventId })
    }

    @Test
    fun aFailedUploadKeepsEveryRowAndAsksForARetry() = runBlocking {
        TestBackend.signIn()
        sung("s1")
        backend.reachable = false
        assertEquals(ListenableWorker.Result.retry(), flush())
        assertEquals(1, queue.count())
    }

    @Test
    fun aRejectedEventLeavesTheQueue() = runBlocking {
        TestBackend.signIn()
        sung("no-such-song")
        assertEquals(ListenableWorker.Result.success(), flush())
        assertEquals(0, queue.count())
    }
}

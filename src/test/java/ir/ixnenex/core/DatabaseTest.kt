package ir.ixnenex.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.core.database.di.DatabaseModule
import ir.ixnenex.core.database.entity.CalibrationEntity
import ir.ixnenex.core.database.entity.ContinueListeningEntity
import ir.ixnenex.core.database.entity.DownloadedSongEntity
import ir.ixnenex.core.database.entity.HistoryEntity
import ir.ixnenex.core.database.entity.PlayEventQueueEntity
import ir.ixnenex.core.database.entity.SongCacheEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One query per table through the database as DatabaseModule builds it. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val db = DatabaseModule.appDatabase(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun eachTableAnswersItsDaoQueries() = runBlocking {
        db.songCacheDao().upsertAll(listOf(cached("s1", "باران"), cached("s2", "سفر")))
        assertEquals(listOf("s1"), db.songCacheDao().searchCached("بار").first().map { it.id })

        db.historyDao().upsert(history("h1", playedAt = 1))
        db.historyDao().upsert(history("h2", playedAt = 2))
        assertEquals(listOf("h2", "h1"), db.historyDao().observeAll().first().map { it.id })

        db.downloadedSongDao().upsert(downloaded("s1", 100))
        db.downloadedSongDao().upsert(downloaded("s2", 50))
        assertEquals(150L, db.downloadedSongDao().observeTotalSizeBytes().first())

        db.continueListeningDao().upsert(ContinueListeningEntity("s1", "باران", "آوا", "", 30_000, 90_000, 1))
        db.continueListeningDao().upsert(ContinueListeningEntity("s2", "سفر", "نوا", "", 20_000, 90_000, 2))
        assertEquals("s2", db.continueListeningDao().observeLatest().first()?.songId)

        db.calibrationDao().upsert(CalibrationEntity("WIRED", 40, 1920, 1))
        db.calibrationDao().upsert(CalibrationEntity("WIRED", 30, 1440, 2))
        assertEquals(30, db.calibrationDao().get("WIRED")?.latencyMs)

        val queue = db.playEventQueueDao()
        queue.enqueue(PlayEventQueueEntity("e2", "s1", true, 1_000, null, "2026-01-01T00:00:02Z", createdAt = 2))
        queue.enqueue(PlayEventQueueEntity("e1", "s1", false, 500, null, "2026-01-01T00:00:01Z", createdAt = 1))
        assertEquals(listOf("e1", "e2"), queue.peekBatch().map { it.clientEventId })
        queue.removeAccepted(listOf("e1"))
        assertEquals(1, queue.count())
    }

    private fun cached(id: String, title: String) =
        SongCacheEntity(id, title, title, "آوا", "آوا", "", 1_000, "easy", false, null, null, 0, 0)

    private fun history(id: String, playedAt: Long) =
        HistoryEntity(id, "s1", "باران", null, null, 1_000, true, playedAt)

    private fun downloaded(id: String, size: Long) =
        DownloadedSongEntity(id, 1, "t", "a", 1_000, size, "k", "k", "k", null, "k", 0)
}

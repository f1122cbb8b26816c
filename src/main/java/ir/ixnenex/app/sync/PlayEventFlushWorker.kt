package ir.ixnenex.app.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ir.ixnenex.core.database.dao.PlayEventQueueDao
import ir.ixnenex.core.network.ApiService
import ir.ixnenex.core.network.dto.EventBatchBody
import ir.ixnenex.core.network.dto.PlayEventDto

// WorkManager job that flushes the play event queue to the server in
// batches.
//
// Per-row semantics: we delete-on-success (both accepted AND rejected). The
// rejected entry has already been seen by the server and won't be re-sent;
// keeping it locally would cause an endless retry loop on a row the server
// permanently rejected.
//
// Any failure of the upload returns retry so WorkManager schedules the
// next attempt with exponential backoff.
@HiltWorker
class PlayEventFlushWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val playEventQueueDao: PlayEventQueueDao,
    private val apiService: ApiService,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Only one batch is sent per run. Any rows left over wait for the next scheduled run.
        val batch = playEventQueueDao.peekBatch()
        // An empty queue counts as success, so no backoff is triggered.
        if (batch.isEmpty()) return Result.success()

        // Rows are removed only after a response arrives, so a failed call loses nothing. Retry
        // applies the exponential backoff set at scheduling.
        val response = try {
            apiService.playEventBatch(
                EventBatchBody(
                    events = batch.map {
                        PlayEventDto(
                            songId = it.songId,
                            completed = it.completed,
                            durationMs = it.durationMs,
                            score = it.score,
                            occurredAt = it.occurredAt,
                            clientEventId = it.clientEventId,
                        )
                    },
                ),
            )
        } catch (_: Throwable) {
            return Result.retry()
        }

        // Ids that are neither accepted nor rejected stay queued and are resent later. For
        // example, a batch of a, b, c with a accepted and b rejected removes a and b and keeps c.
        val toRemove = response.accepted + response.rejected.map { it.clientEventId }
        if (toRemove.isNotEmpty()) playEventQueueDao.removeAccepted(toRemove)

        // Success even if rows remain, so the next attempt follows the periodic schedule rather
        // than backoff.
        return Result.success()
    }
}

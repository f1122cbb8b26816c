/*
 * Acts as a persistent outbox for play events. peekBatch reads the oldest rows without removing
 * them, and removeAccepted deletes only the ids passed to it, so events left out stay queued for
 * the next batch.
 */
package ir.ixnenex.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.ixnenex.core.database.entity.PlayEventQueueEntity

@Dao
interface PlayEventQueueDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun enqueue(entity: PlayEventQueueEntity)

    /**
     * The default limit is 200; with 350 rows queued and each batch removed after reading, two
     * calls return 200 and then 150.
     */
    @Query("SELECT * FROM play_event_queue ORDER BY created_at ASC LIMIT :limit")
    suspend fun peekBatch(limit: Int = 200): List<PlayEventQueueEntity>

    @Query("DELETE FROM play_event_queue WHERE client_event_id IN (:clientEventIds)")
    suspend fun removeAccepted(clientEventIds: List<String>)

    @Query("SELECT COUNT(*) FROM play_event_queue")
    suspend fun count(): Int
}

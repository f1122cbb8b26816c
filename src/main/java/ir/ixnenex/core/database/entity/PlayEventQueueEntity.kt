/*
 * Maps one row of the Room play_event_queue table, keyed by clientEventId, so a second insert with
 * the same id collides on the primary key.
 */
package ir.ixnenex.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * occurredAt is kept as a String, while createdAt is a Long that defaults to
 * System.currentTimeMillis() when the object is built unless a value is passed in.
 */
@Entity(tableName = "play_event_queue")
data class PlayEventQueueEntity(
    @PrimaryKey @ColumnInfo(name = "client_event_id") val clientEventId: String,
    @ColumnInfo(name = "song_id") val songId: String,
    @ColumnInfo(name = "completed") val completed: Boolean,
    @ColumnInfo(name = "duration_ms") val durationMs: Long,
    @ColumnInfo(name = "score") val score: Int?,
    @ColumnInfo(name = "occurred_at") val occurredAt: String,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
)

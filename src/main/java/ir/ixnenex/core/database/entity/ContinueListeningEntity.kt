/*
 * Holds one resume row per song, keyed by song_id, so saving the same song again replaces its
 * earlier position.
 */
package ir.ixnenex.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updated_at is the column that observeLatest sorts descending, so the row with the largest value
 * is the one shown.
 */
@Entity(tableName = "continue_listening")
data class ContinueListeningEntity(
    @PrimaryKey @ColumnInfo(name = "song_id") val songId: String,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "artist_name") val artistName: String,
    @ColumnInfo(name = "cover_url") val coverUrl: String,
    @ColumnInfo(name = "position_ms") val positionMs: Long,
    @ColumnInfo(name = "duration_ms") val durationMs: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
)

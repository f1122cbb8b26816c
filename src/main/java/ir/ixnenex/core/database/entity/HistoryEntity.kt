/*
 * Maps one row of the Room history table to a song play, with the song's title, artist and cover
 * stored in the row alongside its id.
 */
package ir.ixnenex.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The property createdAt maps to the played_at column, so queries must name played_at; id, not
 * songId, is the key, so one song can fill many rows.
 */
@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "song_id") val songId: String,
    @ColumnInfo(name = "song_title") val songTitle: String,
    @ColumnInfo(name = "artist_name") val artistName: String?,
    @ColumnInfo(name = "cover_url") val coverUrl: String?,
    @ColumnInfo(name = "duration_ms") val durationMs: Long,
    @ColumnInfo(name = "completed") val completed: Boolean,
    @ColumnInfo(name = "played_at") val createdAt: Long,
)

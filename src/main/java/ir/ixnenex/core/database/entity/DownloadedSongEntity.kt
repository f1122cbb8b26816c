/*
 * Describes one downloaded song bundle per song id, with its size, title, duration and per-asset
 * encrypted keys stored as strings.
 */
package ir.ixnenex.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * total_size_bytes feeds the summed total in DownloadedSongDao, and downloaded_at sets that DAO's
 * list order. encrypted_guide_key is the only nullable key column, so a row may lack it, while the
 * backing, lyrics, pitch and cover keys are always required.
 */
@Entity(tableName = "downloaded_songs")
data class DownloadedSongEntity(
    @PrimaryKey @ColumnInfo(name = "song_id") val songId: String,
    @ColumnInfo(name = "bundle_version") val bundleVersion: Int,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "artist_name") val artistName: String,
    @ColumnInfo(name = "duration_ms") val durationMs: Long,
    @ColumnInfo(name = "total_size_bytes") val totalSizeBytes: Long,
    @ColumnInfo(name = "encrypted_backing_key") val encryptedBackingKey: String,
    @ColumnInfo(name = "encrypted_lyrics_key") val encryptedLyricsKey: String,
    @ColumnInfo(name = "encrypted_pitch_key") val encryptedPitchKey: String,
    @ColumnInfo(name = "encrypted_guide_key") val encryptedGuideKey: String?,
    @ColumnInfo(name = "encrypted_cover_key") val encryptedCoverKey: String,
    @ColumnInfo(name = "downloaded_at") val downloadedAt: Long,
)

/*
 * Maps one row of the Room songs_cache table, one per song id, holding display fields, difficulty,
 * the premium flag, an optional vocal range, a play count and the cache time.
 */
package ir.ixnenex.core.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Title and artist name each sit beside a normalized copy that nothing here computes, so whoever
 * builds the row must fill both; the two vocal range bounds are nullable Doubles, so either can be
 * missing on its own.
 */
@Entity(tableName = "songs_cache")
data class SongCacheEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "title_normalized") val titleNormalized: String,
    @ColumnInfo(name = "artist_name") val artistName: String,
    @ColumnInfo(name = "artist_name_normalized") val artistNameNormalized: String,
    @ColumnInfo(name = "cover_url") val coverUrl: String,
    @ColumnInfo(name = "duration_ms") val durationMs: Long,
    @ColumnInfo(name = "difficulty") val difficulty: String,
    @ColumnInfo(name = "is_premium") val isPremium: Boolean,
    @ColumnInfo(name = "vocal_range_min_midi") val vocalRangeMinMidi: Double?,
    @ColumnInfo(name = "vocal_range_max_midi") val vocalRangeMaxMidi: Double?,
    @ColumnInfo(name = "play_count") val playCount: Long,
    @ColumnInfo(name = "cached_at") val cachedAt: Long,
)

package ir.ixnenex.core.database.entity

/**
 * Normalized title and artist are kept beside the originals; either vocal range bound may be null.
 */
data class SongCacheEntity(
    val id: String,
    val title: String,
    val titleNormalized: String,
    val artistName: String,
    val artistNameNormalized: String,
    val coverUrl: String,
    val durationMs: Long,
    val difficulty: String,
    val isPremium: Boolean,
    val vocalRangeMinMidi: Double?,
    val vocalRangeMaxMidi: Double?,
    val playCount: Long,
    val cachedAt: Long
)

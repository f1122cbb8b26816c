package ir.ixnenex.core.database.entity

/**
 * Keeps title, artist and cover beside songId; artistName and coverUrl may be null.
 */
data class HistoryEntity(val id: String, val songId: String, val songTitle: String, val artistName: String?, val coverUrl: String?, val durationMs: Long, val completed: Boolean, val createdAt: Long)

/*
 * A display row for one history entry, identified by its own id; the song's title and artist are
 * stored as plain text.
 */
package ir.ixnenex.feature.library

data class HistoryUi(
    val id: String,
    val songTitle: String,
    val artistName: String,
    val dateLabel: String,
    val completed: Boolean,
)

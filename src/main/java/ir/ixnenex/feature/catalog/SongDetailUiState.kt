/*
 * Holds the display state of one song's detail screen as an immutable value; defaults describe a
 * still-loading screen with empty labels, no error, nothing downloaded or favorited.
 */
package ir.ixnenex.feature.catalog

data class SongDetailUiState(
    val title: String = "",
    val artistName: String = "",
    val coverUrl: String = "",
    val releaseYear: Int? = null,
    val difficultyLabel: String = "",
    val vocalRangeLabel: String? = null,
    val durationLabel: String = "",
    val playCount: Long = 0,
    val isDownloaded: Boolean = false,
    val downloading: Boolean = false,
    val isFavorited: Boolean = false,
    val loading: Boolean = true,
    val error: Boolean = false,
)

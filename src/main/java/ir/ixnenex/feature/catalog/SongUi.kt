package ir.ixnenex.feature.catalog

/**
 * Display model shared by catalog mappings; difficultyLabel is already user-facing text.
 */
data class SongUi(
    val id: String,
    val title: String,
    val artistName: String,
    val coverUrl: String,
    val difficultyLabel: String,
)

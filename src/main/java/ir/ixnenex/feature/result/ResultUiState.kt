/*
 * Result screen state; it starts loading, with blank song fields and not favorited.
 */
package ir.ixnenex.feature.result

data class ResultUiState(
    val songTitle: String = "",
    val artistName: String = "",
    val isFavorited: Boolean = false,
    val loading: Boolean = true
)

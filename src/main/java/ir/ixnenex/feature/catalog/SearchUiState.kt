/*
 * Holds the search screen state: query text, mode, results, popular songs, an offline flag and an
 * optional category name. By default it is an empty, Idle, online search.
 */
package ir.ixnenex.feature.catalog

data class SearchUiState(
    val query: String = "",
    val mode: SearchMode = SearchMode.Idle,
    val results: List<SongUi> = emptyList(),
    val popular: List<SongUi> = emptyList(),
    val offline: Boolean = false,
    val categoryName: String? = null,
)

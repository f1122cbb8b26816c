/*
 * Keeps every tab's list together, each empty by default; only favorites has a loading flag, so
 * the other lists cannot show a separate loading state.
 */
package ir.ixnenex.feature.library

data class LibraryUiState(
    val tab: LibraryTab = LibraryTab.HISTORY,
    val history: List<HistoryUi> = emptyList(),
    val downloads: List<DownloadUi> = emptyList(),
    val favorites: List<FavoriteUi> = emptyList(),
    val favoritesLoading: Boolean = false,
)

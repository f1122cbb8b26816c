/*
 * Holds the whole home screen state: mode, sections, offline songs and an optional user name. It
 * starts in Loading with empty lists.
 */
package ir.ixnenex.feature.catalog

data class HomeUiState(
    val mode: HomeMode = HomeMode.Loading,
    val sections: List<HomeSectionUi> = emptyList(),
    val offlineSongs: List<SongUi> = emptyList(),
    val userName: String? = null,
)

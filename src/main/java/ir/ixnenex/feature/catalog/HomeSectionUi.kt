/*
 * Describes one titled home section holding songs and category chips, each empty by default, plus
 * an optional resume position in milliseconds.
 */
package ir.ixnenex.feature.catalog

data class HomeSectionUi(
    val id: String,
    val title: String,
    val songs: List<SongUi> = emptyList(),
    val categories: List<CategoryChipUi> = emptyList(),
    val resumePositionMs: Long? = null,
)

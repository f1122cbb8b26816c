/*
 * A display row for a downloaded song, whose size is held as ready-to-show text rather than a
 * number.
 */
package ir.ixnenex.feature.library

data class DownloadUi(
    val songId: String,
    val title: String,
    val artistName: String,
    val sizeLabel: String,
)

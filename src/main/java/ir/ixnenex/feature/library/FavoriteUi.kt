/*
 * A display row for a favorited song, keyed by songId and carrying its cover URL.
 */
package ir.ixnenex.feature.library

data class FavoriteUi(
    val songId: String,
    val title: String,
    val artistName: String,
    val coverUrl: String,
)

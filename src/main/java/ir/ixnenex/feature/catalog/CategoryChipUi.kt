/*
 * Holds the id, display name and optional cover image URL for one category chip, with no cover by
 * default.
 */
package ir.ixnenex.feature.catalog

data class CategoryChipUi(
    val id: String,
    val name: String,
    val coverUrl: String? = null,
)

/*
 * Describes one section by id, kind and title; songs and categories may be omitted and then
 * default to null.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeSectionDto(
    val id: String,
    val kind: String,
    val title: String,
    val songs: List<SongSummaryDto>? = null,
    val categories: List<CategoryDto>? = null,
)

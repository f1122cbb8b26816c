/*
 * Wraps a JSON object whose items key holds the categories.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryListDto(
    val items: List<CategoryDto>,
)

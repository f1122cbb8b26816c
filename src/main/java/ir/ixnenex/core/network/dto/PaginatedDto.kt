/*
 * One page of items of type T, with page number, page size from per_page, and total.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginatedDto<T>(
    val items: List<T>,
    val page: Int,
    @Json(name = "per_page") val perPage: Int,
    val total: Int,
)

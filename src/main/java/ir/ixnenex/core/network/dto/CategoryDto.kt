/*
 * Category entry with id, name and song count; cover_url may be absent and then defaults to null.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryDto(
  val id: String,
  val name: String,
  @Json(name = "song_count") val songCount: Int,
  @Json(name = "cover_url") val coverUrl: String? = null,
)

/*
 * The top-level lyrics value: a version, a language, a direction and a list of lines.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LyricsFileDto(
    val version: Int,
    val language: String,
    val direction: String,
    val lines: List<LyricLineDto>
)

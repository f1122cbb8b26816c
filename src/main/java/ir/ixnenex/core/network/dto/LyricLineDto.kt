/*
 * Holds one lyric line's start and end values, text, singer and per-word entries.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LyricLineDto(
    val start: Double,
    val end: Double,
    val text: String,
    val singer: String,
    val words: List<LyricWordDto>,
)

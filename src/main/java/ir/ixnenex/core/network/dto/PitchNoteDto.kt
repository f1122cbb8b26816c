/*
 * One note with start, end, midi and confidence, all required doubles.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PitchNoteDto(
    val start: Double,
    val end: Double,
    val midi: Double,
    val confidence: Double,
)

/*
 * Holds an integer hop_ms, a list of PitchNoteDto, a PitchRangeDto and a difficulty string, all
 * four required.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PitchFileDto(
    @Json(name = "hop_ms") val hopMs: Int,
    val notes: List<PitchNoteDto>,
    val range: PitchRangeDto,
    val difficulty: String,
)

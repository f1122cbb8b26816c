/*
 * Pairs two doubles, named min_midi and max_midi in JSON, as one immutable value.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PitchRangeDto(
    @Json(name = "min_midi") val minMidi: Double,
    @Json(name = "max_midi") val maxMidi: Double,
)

/*
 * Holds a vocal range as minimum and maximum MIDI numbers, both required.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VocalRangeDto(
  @Json(name = "min_midi") val minMidi: Double,
  @Json(name = "max_midi") val maxMidi: Double,
)

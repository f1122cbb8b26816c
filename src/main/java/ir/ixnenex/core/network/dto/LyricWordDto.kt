/*
 * Holds three required values t, d and w, handled by LyricWordDtoJsonAdapter.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LyricWordDto(
    val t: Double,
    val d: Double,
    val w: String
)

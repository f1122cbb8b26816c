/*
 * Carries a list of sections plus the generated_at string, both required when parsed.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeResponseDto(
    val sections: List<HomeSectionDto>,
    @Json(name = "generated_at") val generatedAt: String,
)

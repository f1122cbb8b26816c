/*
 * Describes a device by model, with an optional android_version defaulting to null.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfoDto(
    val model: String,
    @Json(name = "android_version") val androidVersion: String? = null,
)

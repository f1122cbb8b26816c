/*
 * Request body carrying device info and a latency sent as latency_ms.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalibrationBody(
  val device: DeviceInfoDto,
  @Json(name = "latency_ms") val latencyMs: Int,
)

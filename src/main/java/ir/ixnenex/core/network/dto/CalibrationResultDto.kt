/*
 * Calibration response holding a device id and latency, plus an optional model median latency.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalibrationResultDto(
  @Json(name = "device_id") val deviceId: String,
  @Json(name = "latency_ms") val latencyMs: Int,
  @Json(name = "model_median_ms") val modelMedianMs: Int?,
)

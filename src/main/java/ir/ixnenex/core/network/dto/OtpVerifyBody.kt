/*
 * Body for OTP verification. request_id and code are required, and device defaults to null.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpVerifyBody(
    @Json(name = "request_id") val requestId: String,
    val code: String,
    val device: DeviceInfoDto? = null,
)

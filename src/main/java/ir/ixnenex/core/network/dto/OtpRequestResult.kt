/*
 * Result of an OTP request: request id, expiry and resend delay, mapped from snake_case JSON keys.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpRequestResult(
    @Json(name = "request_id") val requestId: String,
    @Json(name = "expires_in") val expiresIn: Int,
    @Json(name = "resend_after") val resendAfter: Int,
)

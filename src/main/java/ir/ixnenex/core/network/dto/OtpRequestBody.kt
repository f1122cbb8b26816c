/*
 * Both fields default to null, so a body can carry either one alone.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtpRequestBody(val phone: String? = null, val email: String? = null)

package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

/** Backend error: code, message and optional details. */
@JsonClass(generateAdapter = true)
data class ApiErrorBody(
    val code: String,
    val message: String,
    val details: Map<String, Any?>? = null,
)

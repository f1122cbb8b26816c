package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

/** Backend error response: `{"error": {...}}`. */
@JsonClass(generateAdapter = true)
data class ApiErrorDto(val error: ApiErrorBody)

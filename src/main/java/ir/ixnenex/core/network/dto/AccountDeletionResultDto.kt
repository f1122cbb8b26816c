package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Result of an account deletion request: when the deletion is scheduled. */
@JsonClass(generateAdapter = true)
data class AccountDeletionResultDto(@Json(name = "scheduled_at") val scheduledAt: String)

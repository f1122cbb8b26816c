/*
 * Request body with an optional display name sent as display_name.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PatchProfileBody(
    @Json(name = "display_name") val displayName: String?,
)

/*
 * Request body carrying a single refresh string under the JSON key refresh.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshBody(
    val refresh: String,
)

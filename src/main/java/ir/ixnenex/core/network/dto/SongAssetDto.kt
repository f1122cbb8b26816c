/*
 * Describes one downloadable song asset: its kind, URL, MIME type, byte size and checksum.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SongAssetDto(
    val kind: String,
    val url: String,
    val mime: String,
    @Json(name = "file_size") val fileSize: Long,
    val checksum: String,
)

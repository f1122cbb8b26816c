/*
 * Converts a song assets JSON object to and from SongAssetsResponseDto with Moshi. fromJson reads
 * the object in one pass, matches each key to an index in the options table and hands its value to
 * the shared String, Int or list adapter. It builds the DTO only after endObject, so all four keys
 * must appear. toJson writes the same four keys in a fixed order through the same adapters.
 * Unknown keys are skipped, and a null value or a missing key throws.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SongAssetsResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SongAssetsResponseDto>() {
  /**
   * The order of these names sets the indices that selectName returns (song_id is 0, assets is 3),
   * so it must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("song_id", "bundle_version",
      "expires_at", "assets")

  /**
   * One String adapter serves both song_id and expires_at; the last argument is only the property
   * name used in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "songId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "bundleVersion")

  private val listOfSongAssetDtoAdapter: JsonAdapter<List<SongAssetDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SongAssetDto::class.java),
      emptySet(), "assets")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SongAssetsResponseDto").append(')') }

  public override fun fromJson(reader: JsonReader): SongAssetsResponseDto {
    // Each local starts as null, so a null after the loop means that key never appeared.
    var songId: String? = null
    var bundleVersion: Int? = null
    var expiresAt: String? = null
    var assets: List<SongAssetDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, "expires_at" returns 2. A key that appears twice overwrites its earlier
      // value.
      when (reader.selectName(options)) {
        0 -> songId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("songId", "song_id", reader)
        1 -> bundleVersion = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("bundleVersion", "bundle_version", reader)
        2 -> expiresAt = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("expiresAt", "expires_at", reader)
        3 -> assets = listOfSongAssetDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("assets", "assets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key such as bundle_version was never read, missingProperty throws here instead of
    // building a partial object.
    return SongAssetsResponseDto(
        songId = songId ?: throw Util.missingProperty("songId", "song_id", reader),
        bundleVersion = bundleVersion ?: throw Util.missingProperty("bundleVersion",
            "bundle_version", reader),
        expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expires_at", reader),
        assets = assets ?: throw Util.missingProperty("assets", "assets", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SongAssetsResponseDto?) {
    if (value_ == null) {
      // A null value is rejected rather than written as JSON null; the message points callers to
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("song_id")
    stringAdapter.toJson(writer, value_.songId)
    writer.name("bundle_version")
    intAdapter.toJson(writer, value_.bundleVersion)
    writer.name("expires_at")
    stringAdapter.toJson(writer, value_.expiresAt)
    writer.name("assets")
    listOfSongAssetDtoAdapter.toJson(writer, value_.assets)
    writer.endObject()
  }
}

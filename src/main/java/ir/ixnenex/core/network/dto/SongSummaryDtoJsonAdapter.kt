/*
 * Converts between JSON objects and SongSummaryDto using a streaming reader and writer. fromJson
 * walks the object's keys once, matches each against a fixed option table, keeps values in locals,
 * and records in a bit mask which defaulted parameters were read. After the object closes, it
 * checks the required fields and builds the DTO with the plain constructor, or with the reflective
 * defaults constructor cached in constructorRef when a defaulted field was absent. toJson writes
 * all ten fields in a fixed order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SongSummaryDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SongSummaryDto>() {
    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson; indexes 7 and 9 are the two defaulted fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "title", "artist_name", "cover_url", "duration_ms", "difficulty",
            "is_premium", "vocal_range", "play_count", "matched_on")

    /**
     * One String adapter serves all five non-null String fields; non-nullness comes from the null
     * checks in fromJson, not from the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "durationMs")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isPremium")

    private val nullableVocalRangeDtoAdapter: JsonAdapter<VocalRangeDto?> =
            moshi.adapter(VocalRangeDto::class.java, emptySet(), "vocalRange")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "matchedOn")

    /**
     * Looked up on the first object that lacks a defaulted field, then reused; volatile so other
     * threads see a stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<SongSummaryDto>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("SongSummaryDto").append(')') }

    override fun fromJson(reader: JsonReader): SongSummaryDto {
        var id: String? = null
        var title: String? = null
        var artistName: String? = null
        var coverUrl: String? = null
        var durationMs: Long? = null
        var difficulty: String? = null
        var isPremium: Boolean? = null
        var vocalRange: VocalRangeDto? = null
        var playCount: Long? = null
        var matchedOn: String? = null
        // Each set bit means "use the default"; reading vocal_range clears bit 7 and reading
        // matched_on clears bit 9, which are those parameters' constructor positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats in the input, the later value overwrites the local.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required field fails here at once, while an absent key is
                    // reported only after endObject, as a missing property.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
                2 -> {
                    artistName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artistName",
                            "artist_name", reader)
                }
                3 -> {
                    coverUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coverUrl",
                            "cover_url", reader)
                }
                4 -> {
                    durationMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMs",
                            "duration_ms", reader)
                }
                5 -> {
                    difficulty = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("difficulty",
                            "difficulty", reader)
                }
                6 -> {
                    isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
                            "is_premium", reader)
                }
                7 -> {
                    vocalRange = nullableVocalRangeDtoAdapter.fromJson(reader)
                    // Cleared even when the value is JSON null, so an explicit null is passed
                    // through instead of the default.
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    playCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playCount",
                            "play_count", reader)
                }
                9 -> {
                    matchedOn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
            }
        }
        reader.endObject()
        // Example: with both optional keys present, -1 and 0xFFFFFF7F and 0xFFFFFDFF give
        // 0xFFFFFD7F, so the plain constructor runs; if matched_on is missing, bit 9 stays set and
        // the else branch runs.
        if (mask0 == 0xFFFFFD7F.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SongSummaryDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                artistName = artistName ?: throw Util.missingProperty("artistName",
                        "artist_name", reader),
                coverUrl = coverUrl ?: throw Util.missingProperty("coverUrl", "cover_url", reader),
                durationMs = durationMs ?: throw Util.missingProperty("durationMs",
                        "duration_ms", reader),
                difficulty = difficulty ?: throw Util.missingProperty("difficulty", "difficulty",
                        reader),
                isPremium = isPremium ?: throw Util.missingProperty("isPremium", "is_premium",
                        reader),
                vocalRange = vocalRange,
                playCount = playCount ?: throw Util.missingProperty("playCount", "play_count",
                        reader),
                matchedOn = matchedOn
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor lazily
            var localConstructor: Constructor<SongSummaryDto>? = this.constructorRef
            if (localConstructor == null) {
                // Lists the ten property types in declaration order, then the Int mask and the
                // marker type, which is the shape of Kotlin's defaults constructor.
                localConstructor = SongSummaryDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    VocalRangeDto::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Required fields are checked the same way here; the mask tells the constructor which
            // parameters to default, and the trailing null fills the marker slot.
            return localConstructor!!.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                artistName ?: throw Util.missingProperty("artistName", "artist_name", reader),
                coverUrl ?: throw Util.missingProperty("coverUrl", "cover_url", reader),
                durationMs ?: throw Util.missingProperty("durationMs", "duration_ms", reader),
                difficulty ?: throw Util.missingProperty("difficulty", "difficulty", reader),
                isPremium ?: throw Util.missingProperty("isPremium", "is_premium", reader),
                vocalRange,
                playCount ?: throw Util.missingProperty("playCount", "play_count", reader),
                matchedOn,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SongSummaryDto?) {
        // This adapter rejects a null DTO; callers that need nulls wrap it with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is written, even when vocalRange or matchedOn is null; the nullable adapters
        // write those values.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("artist_name")
        stringAdapter.toJson(writer, value_.artistName)
        writer.name("cover_url")
        stringAdapter.toJson(writer, value_.coverUrl)
        writer.name("duration_ms")
        longAdapter.toJson(writer, value_.durationMs)
        writer.name("difficulty")
        stringAdapter.toJson(writer, value_.difficulty)
        writer.name("is_premium")
        booleanAdapter.toJson(writer, value_.isPremium)
        writer.name("vocal_range")
        nullableVocalRangeDtoAdapter.toJson(writer, value_.vocalRange)
        writer.name("play_count")
        longAdapter.toJson(writer, value_.playCount)
        writer.name("matched_on")
        nullableStringAdapter.toJson(writer, value_.matchedOn)
        writer.endObject()
    }
}

/*
 * Converts PlayEventDto to and from JSON with Moshi, using one adapter per field type; song_id and
 * occurred_at share the string adapter. Reading collects each known key into a nullable local and
 * clears a bit in mask0 for each defaulted field that appears. After endObject the mask picks the
 * path. If both optional keys came, the constructor is called directly. Otherwise Kotlin's
 * default-argument constructor is found by reflection, cached in constructorRef, and given the
 * mask so absent fields take their defaults. Writing names all six fields in declaration order and
 * passes nulls to the nullable adapters.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PlayEventDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayEventDto>() {
    /**
     * Position in this list is the index selectName returns, and it must match both the when
     * branches and the bit each optional field clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("song_id", "completed", "duration_ms", "score", "occurred_at",
            "client_event_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "songId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "completed")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "durationMs")

    /**
     * The boxed Int type lets a JSON null read as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "score")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "clientEventId")

    /**
     * This is filled on the first read that lacks an optional key. Volatile lets other threads see
     * the stored constructor, and racing first reads at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PlayEventDto>? = null

    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("PlayEventDto").append(')')
        }

    public override fun fromJson(reader: JsonReader): PlayEventDto {
        var songId: String? = null
        var completed: Boolean? = null
        var durationMs: Long? = null
        var score: Int? = null
        var occurredAt: String? = null
        var clientEventId: String? = null
        // All 32 bits start set, and bit i stands for constructor parameter i; only bit 3 (score)
        // and bit 5 (clientEventId) are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> songId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("songId",
                    "song_id", reader)
                1 -> completed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completed",
                    "completed", reader)
                2 -> durationMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMs",
                    "duration_ms", reader)
                3 -> {
                    score = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 3 marks score as supplied, even when its JSON value was null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> occurredAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("occurredAt",
                    "occurred_at", reader)
                5 -> {
                    clientEventId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 5 marks clientEventId as supplied, whether its value was a
                    // string or null.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffd7 is every bit set except 3 and 5, so both optional keys were present. For
        // example, a body lacking score leaves mask0 at 0xffffffdf and takes the reflective
        // branch.
        if (mask0 == 0xffffffd7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PlayEventDto(
                songId = songId ?: throw Util.missingProperty("songId", "song_id", reader),
                completed = completed ?: throw Util.missingProperty("completed", "completed", reader),
                durationMs = durationMs ?: throw Util.missingProperty("durationMs", "duration_ms",
                    reader),
                score = score,
                occurredAt = occurredAt ?: throw Util.missingProperty("occurredAt", "occurred_at",
                    reader),
                clientEventId = clientEventId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PlayEventDto> = this.constructorRef ?:
                    PlayEventDto::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The constructor is stored so that later reads skip the reflective lookup.
                    this.constructorRef = it
                }
            // Arguments follow the parameter order, then the mask, whose set bits make the
            // constructor ignore the passed value and use the default; the trailing null fills the
            // marker parameter. Required fields still throw when missing.
            return localConstructor.newInstance(
                songId ?: throw Util.missingProperty("songId", "song_id", reader),
                completed ?: throw Util.missingProperty("completed", "completed", reader),
                durationMs ?: throw Util.missingProperty("durationMs", "duration_ms", reader),
                score,
                occurredAt ?: throw Util.missingProperty("occurredAt", "occurred_at", reader),
                clientEventId,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: PlayEventDto?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("song_id")
        stringAdapter.toJson(writer, value_.songId)
        writer.name("completed")
        booleanAdapter.toJson(writer, value_.completed)
        writer.name("duration_ms")
        longAdapter.toJson(writer, value_.durationMs)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value_.score)
        writer.name("occurred_at")
        stringAdapter.toJson(writer, value_.occurredAt)
        writer.name("client_event_id")
        nullableStringAdapter.toJson(writer, value_.clientEventId)
        writer.endObject()
    }
}

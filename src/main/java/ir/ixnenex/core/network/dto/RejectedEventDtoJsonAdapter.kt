/*
 * Converts RejectedEventDto to and from a JSON object with "client_event_id" and "code" keys.
 * fromJson looks up each key's index in the options table, reads both values with one shared
 * String adapter, and skips any other keys. It throws if either value is null or missing. toJson
 * writes the two keys in the same order.
 */
package ir.ixnenex.core.network.dto

internal class RejectedEventDtoJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<RejectedEventDto>() {
    /**
     * Index 0 is client_event_id and index 1 is code, and fromJson's branches depend on this
     * order.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of(
            "client_event_id",
            "code",
        )

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "clientEventId")

    /**
     * 38 matches the output length: 21 prefix characters, 16 for the class name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RejectedEventDto").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): RejectedEventDto {
        var clientEventId: String? = null
        var code: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clientEventId = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("clientEventId", "client_event_id", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("code", "code", reader)
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys are only detected here, after endObject, so the whole object has been
        // consumed before the error is raised.
        return RejectedEventDto(
            clientEventId = clientEventId ?: throw com.squareup.moshi.internal.Util.missingProperty("clientEventId", "client_event_id", reader),
            code = code ?: throw com.squareup.moshi.internal.Util.missingProperty("code", "code", reader),
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: RejectedEventDto?) {
        // toJson rejects null itself, and wrapping the adapter with nullSafe() is how a null gets
        // written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_event_id")
        stringAdapter.toJson(writer, value_.clientEventId)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}

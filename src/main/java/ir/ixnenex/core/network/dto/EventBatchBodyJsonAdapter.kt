/*
 * Reads and writes EventBatchBody as a JSON object with one required key, events. Its list goes
 * through Moshi's List<PlayEventDto> adapter, which handles each element with the PlayEventDto
 * adapter the Moshi instance supplies. Unknown keys are skipped, and the object is always built
 * directly because the field has no default.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EventBatchBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventBatchBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    private val listOfPlayEventDtoAdapter: JsonAdapter<List<PlayEventDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PlayEventDto::class.java),
            emptySet(), "events")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("EventBatchBody").append(')') }

    override fun fromJson(reader: JsonReader): EventBatchBody {
        var events_: List<PlayEventDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for events throws through unexpectedNull; a repeated events key
                // keeps the last list read.
                0 -> events_ = listOfPlayEventDtoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("events", "events", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing events key fails through missingProperty, while {"events":[]} produces an
        // empty batch.
        return EventBatchBody(
            events = events_ ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventBatchBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        // An empty list is written as "events":[], and each element is serialized by the
        // PlayEventDto adapter.
        listOfPlayEventDtoAdapter.toJson(writer, value_.events)
        writer.endObject()
    }
}

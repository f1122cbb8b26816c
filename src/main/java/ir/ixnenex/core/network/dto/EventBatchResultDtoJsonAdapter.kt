/*
 * Reads and writes EventBatchResultDto as a JSON object with an "accepted" list of strings and a
 * "rejected" list of RejectedEventDto. Both list adapters are fetched from the Moshi instance
 * once, at construction, and reused on every call. fromJson walks the object's keys, keeps each
 * value in a local, and builds the DTO only after the closing brace, so an absent key is reported
 * at the end rather than when scanning. toJson writes both keys in the same order every time and
 * refuses a null value outright.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EventBatchResultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EventBatchResultDto>() {

    /**
     * Index 0 and 1 here are the branch numbers in fromJson's when, so the two lists must stay in
     * the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accepted", "rejected")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        kotlin.collections.emptySet(),
        "accepted",
    )

    private val listOfRejectedEventDtoAdapter: JsonAdapter<List<RejectedEventDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RejectedEventDto::class.java),
        kotlin.collections.emptySet(),
        "rejected",
    )

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("EventBatchResultDto").append(')')
    }

    override fun fromJson(reader: JsonReader): EventBatchResultDto {
        var accepted: List<String>? = null
        var rejected: List<RejectedEventDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accepted = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accepted", "accepted", reader)
                1 -> rejected = listOfRejectedEventDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rejected", "rejected", reader)
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // JSON do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EventBatchResultDto(
            accepted = accepted ?: throw Util.missingProperty("accepted", "accepted", reader),
            rejected = rejected ?: throw Util.missingProperty("rejected", "rejected", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventBatchResultDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accepted")
        listOfStringAdapter.toJson(writer, value_.accepted)
        writer.name("rejected")
        listOfRejectedEventDtoAdapter.toJson(writer, value_.rejected)
        writer.endObject()
    }
}

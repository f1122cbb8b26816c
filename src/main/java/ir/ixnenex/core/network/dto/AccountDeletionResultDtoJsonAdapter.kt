/*
 * Converts AccountDeletionResultDto to and from a JSON object whose one known key is
 * "scheduled_at". The string value itself is handled by Moshi's String adapter. fromJson fails on
 * a missing key or a null value, and toJson refuses a null DTO.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountDeletionResultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AccountDeletionResultDto>() {

    /**
     * "scheduled_at" is index 0 here, and selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scheduled_at")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "scheduledAt")

    override fun toString(): String {
        // The capacity of 46 is exactly the label length: 21 for "GeneratedJsonAdapter(", 24 for
        // the class name and 1 for ')'.
        val builder = StringBuilder(46)
        builder.append("GeneratedJsonAdapter(").append("AccountDeletionResultDto").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): AccountDeletionResultDto {
        var scheduledAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values. If "scheduled_at" appears
            // twice, the last value wins.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    scheduledAt = stringAdapter.fromJson(reader)
                    // A present key with an explicit JSON null fails here, before construction.
                    if (scheduledAt == null) throw Util.unexpectedNull("scheduledAt", "scheduled_at", reader)
                }
            }
        }
        reader.endObject()

        // The key never appeared, so scheduledAt is still null and a missing-property error is
        // thrown.
        return AccountDeletionResultDto(
            scheduledAt = scheduledAt ?: throw Util.missingProperty("scheduledAt", "scheduled_at", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountDeletionResultDto?) {
        // Writing a null DTO needs the adapter wrapped by nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheduled_at")
        stringAdapter.toJson(writer, value_.scheduledAt)
        writer.endObject()
    }
}

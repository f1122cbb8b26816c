/*
 * Converts OtpRequestResult to and from JSON, with all three keys required and none allowed to be
 * null. fromJson stores each matched value in a nullable local and skips unknown keys. After the
 * object closes, it builds the result or fails on the first key that never appeared. toJson writes
 * the three keys in declaration order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OtpRequestResultJsonAdapter(moshi: Moshi) : JsonAdapter<OtpRequestResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("request_id", "expires_in", "resend_after")

    private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "requestId")

    /**
     * One adapter serves both expiresIn and resendAfter. The "expiresIn" name only labels the
     * adapter in error messages.
     */
    private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.java, emptySet(), "expiresIn")
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OtpRequestResult").append(')')
    }

    override fun fromJson(reader: JsonReader): OtpRequestResult {
        var requestId: String? = null
        var expiresIn: Int? = null
        var resendAfter: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // A key present with a JSON null value fails here with unexpectedNull. A key that
            // never appears fails later with missingProperty.
            0 -> {
        // requestId
        requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "request_id", reader)
            }
        1 -> {
        // expiresIn
        expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
            }
        2 -> {
        // resendAfter
        resendAfter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resendAfter", "resend_after", reader)
            }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        // Unknown keys are consumed whole, so extra server fields do not break parsing.
        reader.skipValue()
        }
        }
        }
        reader.endObject()
        // Missing checks run in parameter order. If request_id and expires_in are both absent, the
        // error names requestId.
        return OtpRequestResult(
        requestId = requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
        expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
        resendAfter = resendAfter ?: throw Util.missingProperty("resendAfter", "resend_after", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: OtpRequestResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request_id")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("expires_in")
        intAdapter.toJson(writer, value_.expiresIn)
        writer.name("resend_after")
        intAdapter.toJson(writer, value_.resendAfter)
        writer.endObject()
    }
}

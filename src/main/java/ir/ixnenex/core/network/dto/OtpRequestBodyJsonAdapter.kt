/*
 * Converts OtpRequestBody to and from a JSON object with two optional string keys, "phone" and
 * "email". fromJson matches keys through options and clears one mask bit for each key it reads. It
 * then calls the plain constructor or a reflective default-argument constructor, depending on that
 * mask. toJson always writes both keys in a fixed order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OtpRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<OtpRequestBody>() {
    /**
     * Index order drives the branches in fromJson: 0 is phone, 1 is email, and -1 is any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "email")

    private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "phone")

    @Volatile
    private var constructorRef: Constructor<OtpRequestBody>? = null
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OtpRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): OtpRequestBody {
        var phone: String? = null
        var email: String? = null
        // A set bit means that parameter takes its default. Bit 0 is phone and bit 1 is email. A
        // key clears its bit even when its value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
        // phone
        phone = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xfffffffe.toInt()
            }
        1 -> {
        // email
        email = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xfffffffd.toInt()
            }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
        }
        }
        }
        reader.endObject()
        // The mask equals 0xfffffffc only when both keys were read, so no default is needed.
        if (mask0 == 0xfffffffc.toInt()) {
        return OtpRequestBody(
        phone = phone,
        email = email,
        )
        }
        val localConstructor: Constructor<OtpRequestBody> = constructorRef ?:
        OtpRequestBody::class.java.getDeclaredConstructor(String::class.java,String::class.java,Integer.TYPE,Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Example: only phone present gives mask0 0xfffffffe. Bit 1 is still set, so email takes
        // its default. The final null fills the marker parameter.
        return localConstructor.newInstance(
        phone,
        email,
        mask0,
        null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: OtpRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}

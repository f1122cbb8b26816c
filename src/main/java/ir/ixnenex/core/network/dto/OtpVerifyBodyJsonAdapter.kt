/*
 * Converts OtpVerifyBody to and from JSON. request_id and code are required and non-null, while
 * device is optional and may be null. fromJson tracks whether the "device" key appeared through
 * bit 2 of a mask. That mask decides between the plain constructor and the reflective
 * default-argument constructor. toJson writes all three keys in order.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OtpVerifyBodyJsonAdapter(moshi: Moshi) : JsonAdapter<OtpVerifyBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("request_id", "code", "device")

    /**
     * One non-null string adapter serves both requestId and code.
     */
    private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "requestId")

    private val nullableDeviceInfoDtoAdapter: JsonAdapter<DeviceInfoDto?> =
    moshi.adapter(DeviceInfoDto::class.java, emptySet(), "device")

    @Volatile
    private var constructorRef: Constructor<OtpVerifyBody>? = null
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OtpVerifyBody").append(')')
    }

    override fun fromJson(reader: JsonReader): OtpVerifyBody {
        var requestId: String? = null
        var code: String? = null
        var device: DeviceInfoDto? = null
        // Only bit 2, for device, is ever cleared, because the other two parameters have no
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
        // requestId
        requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "request_id", reader)
            }
        1 -> {
        // code
        code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
            }
        2 -> {
        // device
        device = nullableDeviceInfoDtoAdapter.fromJson(reader)
        // An explicit "device": null still clears the bit, so null is passed rather than the
        // default.
        mask0 = mask0 and 0xfffffffb.toInt()
            }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
        }
        }
        }
        reader.endObject()
        // Example: device key present gives -1 and 0xfffffffb, which is 0xfffffffb, so the plain
        // constructor runs.
        if (mask0 == 0xfffffffb.toInt()) {
        return OtpVerifyBody(
        requestId = requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        device = device,
        )
        }
        // Reached only when the "device" key was absent, so mask0 stays -1 and bit 2 asks for
        // device's default.
        val localConstructor: Constructor<OtpVerifyBody> = this.constructorRef ?:
        OtpVerifyBody::class.java.getDeclaredConstructor(String::class.java,String::class.java,DeviceInfoDto::class.java,Integer.TYPE,Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // requestId and code are still checked for absence first, so a missing key raises
        // missingProperty instead of a reflection error.
        return localConstructor.newInstance(
        requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
        code ?: throw Util.missingProperty("code", "code", reader),
        device,
        mask0,
        null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: OtpVerifyBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request_id")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("device")
        nullableDeviceInfoDtoAdapter.toJson(writer, value_.device)
        writer.endObject()
    }
}

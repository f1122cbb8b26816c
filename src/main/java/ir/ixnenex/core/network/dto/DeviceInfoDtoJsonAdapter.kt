/*
 * Maps DeviceInfoDto to and from a JSON object with the keys model and android_version. fromJson
 * collects both keys in any order, skips others and requires model. When android_version is
 * absent, it calls a reflectively found constructor that applies the null default and caches that
 * constructor in constructorRef. toJson always writes both keys, model first.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceInfoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceInfoDto>() {
    /**
     * Index 0 is model and index 1 is android_version; these must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("model", "android_version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "model")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "androidVersion")

    @Volatile
    private var constructorRef: Constructor<DeviceInfoDto>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("DeviceInfoDto").append(')') }

    override fun fromJson(reader: JsonReader): DeviceInfoDto {
        var model_: String? = null
        var androidVersion_: String? = null
        // Bit 1 stands for androidVersion, the second parameter. It stays set while
        // android_version is unseen, which asks the defaults constructor for the null default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> model_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model",
                    "model", reader)
                1 -> {
                    androidVersion_ = nullableStringAdapter.fromJson(reader)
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
        // Example: {"model":"P"} keeps mask0 at -1 and takes the reflective path;
        // {"model":"P","android_version":null} gives 0xfffffffd and calls the constructor directly
        // with null. Both end with androidVersion null.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DeviceInfoDto(
                model = model_ ?: throw Util.missingProperty("model", "model", reader),
                androidVersion = androidVersion_
            )
        } else {
            // Reflectively resolve the Kotlin [Constructor] and cache it for next invocations
            val localConstructor: Constructor<DeviceInfoDto> = this.constructorRef
                    ?: DeviceInfoDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Reflectively invoke the synthetic defaults constructor
            return localConstructor.newInstance(model_ ?: throw Util.missingProperty("model",
                "model", reader), androidVersion_, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeviceInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("android_version")
        nullableStringAdapter.toJson(writer, value_.androidVersion)
        writer.endObject()
    }
}

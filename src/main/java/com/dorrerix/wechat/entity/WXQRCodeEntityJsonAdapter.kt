/*
 * Converts WXQRCodeEntity to and from a JSON object with Moshi, using one shared string adapter
 * for all three fields. fromJson records in a bit mask which keys arrived. If all three did, it
 * calls the primary constructor; otherwise it calls the synthetic defaults constructor, which is
 * cached after the first reflective lookup, so missing fields take the empty-string defaults
 * declared on the data class. toJson writes all three fields unconditionally.
 */
package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WXQRCodeEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WXQRCodeEntity>() {
    /**
     * The indices 0, 1 and 2 that selectName returns line up with the mask bits 0x1, 0x2 and 0x4
     * in fromJson, so this order must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nonceStr", "signature",
        "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "nonceStr")

    /**
     * fromJson sets this on the first incomplete object and reuses it afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<WXQRCodeEntity>? = null

    /**
     * 36 is 21 characters for the prefix, 14 for WXQRCodeEntity and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("WXQRCodeEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): WXQRCodeEntity {
        var nonceStr: String? = null
        var signature: String? = null
        var timestamp: String? = null
        // Every bit starts set, and each bit still set after the loop marks a field absent from
        // the JSON.
        var mask: Int = -0x1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws instead of falling back to the empty default.
                    nonceStr = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("nonceStr", "nonceStr", reader)
                    mask = mask and (0x1 .inv())
                }
                1 -> {
                    signature = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("signature", "signature", reader)
                    mask = mask and (0x2 .inv())
                }
                2 -> {
                    timestamp = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask = mask and (0x4 .inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x8 is -1 with bits 0x1, 0x2 and 0x4 cleared, so it matches only when all three keys
        // appeared.
        if (mask == -0x8) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return WXQRCodeEntity(
                nonceStr = nonceStr as String,
                signature = signature as String,
                timestamp = timestamp as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WXQRCodeEntity> = this.constructorRef ?:
                WXQRCodeEntity::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: JSON with only nonceStr and timestamp gives mask -1 and not 0x1 and not
            // 0x4, which is -6. Bit 0x2 stays set, so the null passed for signature becomes "",
            // and the final null fills the marker slot.
            return localConstructor.newInstance(
                nonceStr,
                signature,
                timestamp,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WXQRCodeEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The fields are written in the same order as the options table.
        writer.beginObject()
        writer.name("nonceStr")
        stringAdapter.toJson(writer, value.nonceStr)
        writer.name("signature")
        stringAdapter.toJson(writer, value.signature)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}

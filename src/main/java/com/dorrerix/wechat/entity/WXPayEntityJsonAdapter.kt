/*
 * Converts WXPayEntity to and from a JSON object with Moshi, reading and writing the packageX
 * property under the key "package". fromJson accepts keys in any order through the options table
 * and clears one mask bit for each of the ten fields it reads. If every field arrived, it calls
 * the primary constructor; otherwise it calls the synthetic defaults constructor, which it looks
 * up by reflection once and then caches. toJson writes all ten fields in one fixed order. Both
 * directions use the string and double adapters built from the Moshi instance passed to the
 * constructor.
 */
package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WXPayEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WXPayEntity>() {
    /**
     * selectName returns the position of the matched key in this list, so this order must match
     * the branches 0 to 9 in fromJson and the mask bits from 0x1 for appId to 0x200 for price.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "nonceStr",
        "tradeType", "package", "sign", "prepayId", "mchId", "timestamp", "codeUrl",
        "price")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "appId")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType,
        emptySet(), "price")

    /**
     * fromJson fills this on the first object that lacks a field. If two threads race, both look
     * up the same constructor and the later write replaces the earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<WXPayEntity>? = null

    /**
     * A capacity of 33 is exactly the length of "GeneratedJsonAdapter(WXPayEntity)": 21 characters
     * for the prefix, 11 for the name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("WXPayEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): WXPayEntity {
        var appId: String? = null
        var nonceStr: String? = null
        var tradeType: String? = null
        var packageX: String? = null
        var sign: String? = null
        var prepayId: String? = null
        var mchId: String? = null
        var timestamp: String? = null
        var codeUrl: String? = null
        // Starts at 0.0 rather than null so that a missing price still passes a value into the
        // primitive double slot of the reflective call; the mask bit that stays set tells that
        // constructor to ignore it.
        var price: Double? = 0.0
        // Every bit starts set, and each field that is read clears its own bit, so a bit still set
        // after the loop marks a field absent from the JSON.
        var mask : Int = -0x1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws the JsonDataException from Util.unexpectedNull instead of
                    // falling back to a default, and every field below does the same.
                    appId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("appId", "appId", reader)
                    mask = mask and (0x1 .inv())
                }
                1 -> {
                    nonceStr = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("nonceStr", "nonceStr", reader)
                    mask = mask and (0x2 .inv())
                }
                2 -> {
                    tradeType = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("tradeType", "tradeType", reader)
                    mask = mask and (0x4 .inv())
                }
                3 -> {
                    packageX = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("packageX", "package", reader)
                    mask = mask and (0x8 .inv())
                }
                4 -> {
                    sign = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sign", "sign", reader)
                    mask = mask and (0x10 .inv())
                }
                5 -> {
                    prepayId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("prepayId", "prepayId", reader)
                    mask = mask and (0x20 .inv())
                }
                6 -> {
                    mchId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("mchId", "mchId", reader)
                    mask = mask and (0x40 .inv())
                }
                7 -> {
                    timestamp = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask = mask and (0x80 .inv())
                }
                8 -> {
                    codeUrl = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("codeUrl", "codeUrl", reader)
                    mask = mask and (0x100 .inv())
                }
                9 -> {
                    price = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("price", "price", reader)
                    mask = mask and (0x200 .inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x400 is -1 with the ten low bits 0x1 to 0x200 cleared. A repeated key only overwrites
        // the value and clears a bit that is already clear.
        if (mask == -0x400) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return WXPayEntity(
                appId = appId as String,
                nonceStr = nonceStr as String,
                tradeType = tradeType as String,
                packageX = packageX as String,
                sign = sign as String,
                prepayId = prepayId as String,
                mchId = mchId as String,
                timestamp = timestamp as String,
                codeUrl = codeUrl as String,
                price = price as Double
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WXPayEntity> = this.constructorRef ?:
                WXPayEntity::class.java.getDeclaredConstructor(String::class.java,  String::class.java,
                    String::class.java,String::class.java,String::class.java,
                    String::class.java,String::class.java,String::class.java,
                    String::class.java, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: if JSON lacks only price, mask is -0x400 or 0x200, which is -0x200. The set
            // bit 0x200 makes the constructor ignore the 0.0 passed for price, and the trailing
            // null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                appId,
                nonceStr,
                tradeType,
                packageX,
                sign,
                prepayId,
                mchId,
                timestamp,
                codeUrl,
                price,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property, even one equal to its default, in the same order as the options
     * table.
     */
    override fun toJson(writer: JsonWriter, value: WXPayEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("nonceStr")
        stringAdapter.toJson(writer, value.nonceStr)
        writer.name("tradeType")
        stringAdapter.toJson(writer, value.tradeType)
        writer.name("package")
        stringAdapter.toJson(writer, value.packageX)
        writer.name("sign")
        stringAdapter.toJson(writer, value.sign)
        writer.name("prepayId")
        stringAdapter.toJson(writer, value.prepayId)
        writer.name("mchId")
        stringAdapter.toJson(writer, value.mchId)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("codeUrl")
        stringAdapter.toJson(writer, value.codeUrl)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.endObject()
    }
}

/*
 * Converts CaptchaInitEntity to and from a JSON object through Moshi. fromJson matches keys by
 * index, records in a bit mask which keys were present, and builds the entity in one of two ways.
 * If all four keys were present it calls the plain constructor. Otherwise it calls the synthetic
 * defaults constructor, which it looks up by reflection once and keeps in constructorRef. toJson
 * writes all four keys in a fixed order.
 */
package com.dorrerix.sdk.common.captha.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CaptchaInitEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CaptchaInitEntity>() {
    public override fun toString(): String = "GeneratedJsonAdapter(CaptchaInitEntity)"

    /**
     * Key order sets the indices selectName returns, 0 for ticket through 3 for rawContent; names
     * not listed yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticket", "type", "captchaId",
        "rawContent")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "ticket")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "type")

    @Volatile
    private var constructorRef: Constructor<CaptchaInitEntity>? = null

    override fun fromJson(reader: JsonReader): CaptchaInitEntity {
        var ticket0: String? = null
        // Starts at 0, not null, because reflection cannot pass null for the primitive int
        // parameter; when type is absent its mask bit stays set, so the constructor still uses its
        // own default.
        var type0: Int? = 0
        var captchaId0: String? = null
        var rawContent0: String? = null
        // -1 sets every bit, meaning every parameter takes its default; each key read clears its
        // own bit, bit 0 for ticket up to bit 3 for rawContent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null is rejected rather than replaced by the default; a repeated key
                    // overwrites the earlier value and clears the same bit again.
                    ticket0 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket",
                        "ticket", reader)
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    type0 = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                2 -> {
                    captchaId0 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captchaId",
                        "captchaId", reader)
                    mask0 = mask0 and (0xfffffffb).toInt()
                }
                3 -> {
                    rawContent0 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawContent",
                        "rawContent", reader)
                    mask0 = mask0 and (0xfffffff7).toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == (0xfffffff0).toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CaptchaInitEntity(
                ticket = ticket0!!,
                type = type0!!,
                captchaId = captchaId0!!,
                rawContent = rawContent0!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CaptchaInitEntity> = this.constructorRef ?:
                    CaptchaInitEntity::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: with only ticket and type present the mask is 0xfffffffc, so set bits 2 and
            // 3 make the constructor use empty strings instead of the null captchaId0 and
            // rawContent0.
            return localConstructor.newInstance(ticket0, type0, captchaId0, rawContent0, mask0, null)
        }
    }

    /**
     * Writes every property, even ones equal to their defaults, so this output read back takes the
     * direct constructor branch.
     */
    override fun toJson(writer: JsonWriter, value_: CaptchaInitEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket")
        this.stringAdapter.toJson(writer, value_.ticket)
        writer.name("type")
        this.intAdapter.toJson(writer, value_.type)
        writer.name("captchaId")
        this.stringAdapter.toJson(writer, value_.captchaId)
        writer.name("rawContent")
        this.stringAdapter.toJson(writer, value_.rawContent)
        writer.endObject()
    }
}

/*
 * Converts CaptchaVerifyEntity to and from a JSON object through Moshi. fromJson tracks in a bit
 * mask which of retry, success and ticket were read. It then calls the plain constructor if all
 * three were present. If any was missing, it calls the synthetic defaults constructor, found by
 * reflection and cached in constructorRef. toJson writes the three keys in a fixed order.
 */
package com.dorrerix.sdk.common.captha.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CaptchaVerifyEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CaptchaVerifyEntity>() {
    public override fun toString(): String = "GeneratedJsonAdapter(CaptchaVerifyEntity)"

    private val options: JsonReader.Options = JsonReader.Options.of("retry", "success", "ticket")

    /**
     * One primitive boolean adapter serves both retry and success.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "retry")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "ticket")

    /**
     * Volatile so a constructor cached by one thread is visible to others; concurrent first calls
     * may simply repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CaptchaVerifyEntity>? = null

    override fun fromJson(reader: JsonReader): CaptchaVerifyEntity {
        // Reflection cannot pass null for primitive boolean parameters, so these start as false;
        // the mask, not this value, decides whether the default applies.
        var retry0: Boolean? = false
        var success0: Boolean? = false
        var ticket0: String? = null
        // Bits 0, 1 and 2 stand for retry, success and ticket; a bit still set means use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    retry0 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retry",
                        "retry", reader)
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    success0 = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                        "success", reader)
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                2 -> {
                    ticket0 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket",
                        "ticket", reader)
                    mask0 = mask0 and (0xfffffffb).toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means the low three bits were all cleared, so every !! below has a value.
        if (mask0 == (0xfffffff8).toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CaptchaVerifyEntity(
                retry = retry0!!,
                success = success0!!,
                ticket = ticket0!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CaptchaVerifyEntity> = this.constructorRef ?:
                    CaptchaVerifyEntity::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: {"success":true} gives mask 0xfffffffd, so retry defaults to false and
            // ticket to an empty string while success is true.
            return localConstructor.newInstance(retry0, success0, ticket0, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CaptchaVerifyEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retry")
        this.booleanAdapter.toJson(writer, value_.retry)
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_.success)
        writer.name("ticket")
        this.stringAdapter.toJson(writer, value_.ticket)
        writer.endObject()
    }
}

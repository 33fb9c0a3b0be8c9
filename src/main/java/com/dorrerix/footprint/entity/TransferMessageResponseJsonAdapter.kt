/*
 * Generated Moshi adapter that reads and writes TransferMessageResponse as a JSON object with the
 * keys id, message and type, using Moshi's String and Int adapters. Reading records in a bitmask
 * which keys were present. When all three are present it calls the normal constructor. Otherwise
 * it calls the synthetic defaults constructor, so missing keys take the Kotlin defaults. Writing
 * always emits all three keys in a fixed order.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransferMessageResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TransferMessageResponse>() {
    /**
     * The order of these keys sets the indices that selectName returns: 0 is id, 1 is message and
     * 2 is type. The when branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
                "message",
                "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "type")

    /**
     * Caches the defaults constructor after its first reflective lookup; the volatile write makes
     * the cached value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TransferMessageResponse>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("TransferMessageResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TransferMessageResponse {
        var id: String? = null
        var message: String? = null
        // The type starts at 0 and not null, so a non-null Int is passed to the primitive int
        // parameter even when the key is absent.
        var type: Int? = 0
        // Starts with all bits set, and each key that is read clears its own bit (1, 2 or 4); a
        // set bit tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Any name not in options yields -1, and both that name and its value are skipped.
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null fails here instead of falling back to the default.
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    message = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("message", "message", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    type = this.intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If all three keys were read, mask0 is 0xfffffff8. If only id was read, it is -2, so
        // message gets "" and type gets 0 through the defaults path.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TransferMessageResponse(
                    id!!,
                    message!!,
                    type!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransferMessageResponse> =
                this.constructorRef ?:
                TransferMessageResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The synthetic constructor takes the mask followed by a null marker argument.
            return localConstructor.newInstance(
                    id,
                    message,
                    type,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransferMessageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three fields are written every time, including default values.
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.name("type")
        this.intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}

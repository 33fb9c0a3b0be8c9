/*
 * Reads and writes ShowDTO as a JSON object with four named keys, using Moshi's String and Int
 * adapters. While reading, fromJson records in a bitmask which keys appeared. It then calls either
 * the primary constructor or the synthetic defaults constructor, which it finds by reflection once
 * and caches. toJson always writes all four keys.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShowDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShowDTO>() {
    /**
     * The key order here fixes the indices that selectName returns and the bit each field clears
     * in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("showScheme", "eventScheme",
            "eventType", "eventParam")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "showScheme")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "eventType")

    /**
     * This field is volatile so that a constructor cached by one thread is seen by the others. Two
     * threads may still both look it up, and they get equivalent values.
     */
    @Volatile
    private var constructorRef: Constructor<ShowDTO>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("ShowDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): ShowDTO {
        var showScheme: String? = null
        var eventScheme: String? = null
        var eventType: Int = 0
        var eventParam: String? = null

        // Starts with all bits set, and bits 0 to 3 stand for showScheme, eventScheme, eventType
        // and eventParam. A bit left set means the field keeps its Kotlin default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    showScheme = this.stringAdapter.fromJson(reader)
                    // A key that is present with a JSON null is rejected instead of taking the
                    // default.
                    if (showScheme == null) {
                        throw Util.unexpectedNull("showScheme", "showScheme", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    eventScheme = this.stringAdapter.fromJson(reader)
                    if (eventScheme == null) {
                        throw Util.unexpectedNull("eventScheme", "eventScheme", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    eventType = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("eventType", "eventType", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    eventParam = this.stringAdapter.fromJson(reader)
                    if (eventParam == null) {
                        throw Util.unexpectedNull("eventParam", "eventParam", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // All four low bits cleared means every key was present, so no default is needed.
        if (mask0 == 0xfffffff0.toInt()) {
            return ShowDTO(
                showScheme = showScheme as String,
                eventScheme = eventScheme as String,
                eventType = eventType,
                eventParam = eventParam as String
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?:
            ShowDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, input holding only eventType leaves mask0 at 0xfffffffb. Bits 0, 1 and
            // 3 then tell the constructor to use the defaults for the three strings and ignore the
            // nulls passed for them, and the trailing null fills the marker parameter.
            return constructor.newInstance(showScheme, eventScheme, eventType, eventParam, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ShowDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showScheme")
        this.stringAdapter.toJson(writer, value_.showScheme)
        writer.name("eventScheme")
        this.stringAdapter.toJson(writer, value_.eventScheme)
        writer.name("eventType")
        this.intAdapter.toJson(writer, value_.eventType)
        writer.name("eventParam")
        this.stringAdapter.toJson(writer, value_.eventParam)
        writer.endObject()
    }
}

/*
 * Reads and writes WXInfoEntity as a JSON object through Moshi. fromJson reads both strings with
 * one shared String adapter and records which were present in a two-bit mask. It uses the plain
 * constructor only when both appeared; otherwise a cached defaults constructor fills in the
 * missing one. toJson always writes both keys.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WXInfoEntityJsonAdapter(moshi: Moshi) : JsonAdapter<WXInfoEntity>() {
    /**
     * Indexes 0 and 1 here match the when branches and the mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wxAvatar", "wxNickName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "wxAvatar")

    @Volatile
    private var constructorRef: Constructor<WXInfoEntity>? = null

    /**
     * Capacity 34 equals the built string's length.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("WXInfoEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): WXInfoEntity {
        // These start as null rather than empty; a missing key leaves null here, and the defaults
        // constructor replaces it with the default.
        var wxAvatar: String? = null
        var wxNickName: String? = null

        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for either key throws instead of defaulting.
                    wxAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxAvatar", "wxAvatar", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    wxNickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxNickName", "wxNickName", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both clear. Example: if only wxNickName is present,
        // the mask is 0xfffffffe, so wxAvatar comes from its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WXInfoEntity(
                wxAvatar = wxAvatar!!,
                wxNickName = wxNickName!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (invokes the default values)
            @Suppress("UNCHECKED_CAST") var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The signature is both strings, then the int mask, then the marker; the result is
                // cached for later calls.
                constructorRef = WXInfoEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            return constructorRef.newInstance(wxAvatar,
                 wxNickName,
                 mask0,
                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WXInfoEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wxAvatar")
        stringAdapter.toJson(writer, value_.wxAvatar)
        writer.name("wxNickName")
        stringAdapter.toJson(writer, value_.wxNickName)
        writer.endObject()
    }
}

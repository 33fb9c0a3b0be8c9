/*
 * Reads and writes NotifyInfo as a JSON object through Moshi, sharing one String adapter for the
 * three text fields and an Int adapter for resourceId. While parsing, each recognised name clears
 * its own bit in a mask that starts at -1. Once the object ends, a mask with the low four bits
 * cleared leads straight to the primary constructor. Any other mask goes to the reflected
 * default-argument constructor, which then supplies the missing fields.
 */
package com.dorrerix.lglocation.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotifyInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotifyInfo>() {
    /**
     * The position of each name equals its selectName result and its bit in the flag: 0 is
     * channelId, up to 3 for resourceId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channelId", "channelName",
        "channelDescribe", "resourceId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "channelId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "resourceId")

    /**
     * Starts null and is filled on the first parse that lacks a field; later parses reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<NotifyInfo>? = null

    override fun fromJson(reader: JsonReader): NotifyInfo {
        var localConstructorRef: Constructor<NotifyInfo>? = this.constructorRef

        reader.beginObject()
        var channelId: String? = null
        var channelName: String? = null
        var channelDescribe: String? = null
        // The starting value is not used when resourceId is missing, because the mask then makes
        // the constructor apply its own default.
        var resourceId: Int? = 0
        var flag = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognised keys and their whole values, including nested ones, are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
                        "channelId", reader)
                    flag = flag and 1.inv()
                }
                1 -> {
                    channelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelName",
                        "channelName", reader)
                    flag = flag and 2.inv()
                }
                2 -> {
                    channelDescribe = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelDescribe",
                        "channelDescribe", reader)
                    flag = flag and 4.inv()
                }
                3 -> {
                    // Rejects a null resourceId, as with the string fields, instead of using the
                    // default.
                    resourceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceId",
                        "resourceId", reader)
                    flag = flag and 8.inv()
                }
            }
        }
        reader.endObject()
        // This constant is -16, the value left after all four bits are cleared.
        if (flag == 0xFFFFFFF0.toInt()) {
            return NotifyInfo(channelId!!, channelName!!, channelDescribe!!, resourceId!!)
        } else {
            if (localConstructorRef == null) {
                localConstructorRef = NotifyInfo::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Int::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructorRef
            }

            // For example, JSON with only channelId and resourceId leaves flag at -10 (bits 1 and
            // 2 set), so channelName and channelDescribe become "".
            return localConstructorRef.newInstance(channelId, channelName, channelDescribe, resourceId,
                flag, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: NotifyInfo?) {
        if (value_ == null) {
            // Serialising null directly throws an exception; a nullSafe() wrapper is required.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        // Writes all four names in declaration order, including empty strings and a zero
        // resourceId.
        writer.beginObject()
        writer.name("channelId")
        stringAdapter.toJson(writer, value_.channelId)
        writer.name("channelName")
        stringAdapter.toJson(writer, value_.channelName)
        writer.name("channelDescribe")
        stringAdapter.toJson(writer, value_.channelDescribe)
        writer.name("resourceId")
        intAdapter.toJson(writer, value_.resourceId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter").append("(").append("NotifyInfo").append(")")
        }
    }

}

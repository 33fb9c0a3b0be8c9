/*
 * Moshi JSON adapter for ShareParse that reads the six known keys by index, skips unknown keys and
 * throws on explicit nulls. A bitmask records which keys were seen. When all six appear, the data
 * class constructor is called directly. Otherwise the Kotlin default-argument constructor is found
 * by reflection, cached, and passed the mask, so absent fields take their declared defaults.
 * Writing always emits all six keys in a fixed order.
 */
package com.dorrerix.webview.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareParseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShareParse>() {
    /**
     * The index order here sets the numbers that selectName returns in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "url", "imageUrl", "shareType", "contentType", "content")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "shareType")

    /**
     * Looked up on the first object that is missing a key, then reused; volatile so the stored
     * reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ShareParse>? = null

    override fun toString() = "GeneratedJsonAdapter(ShareParse)"

    override fun fromJson(reader: JsonReader): ShareParse {
        // Starts with all bits set; bit n is cleared when the option at index n is read.
        var mask = -1
        var title: String? = null
        var url: String? = null
        var imageUrl: String? = null
        var shareType: Int? = 0
        var contentType: Int? = 0
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Drops unknown keys together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here instead of falling back to the default.
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    shareType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareType", "shareType", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    contentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "contentType", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()
        // A value of -64 means bits 0 to 5 are all cleared, so every field was present: -1 and not
        // 63 equals -64. If only title arrived, mask is -2 and the reflective path runs.
        if (mask == -64) {
            return ShareParse(
                title = title!!,
                url = url!!,
                imageUrl = imageUrl!!,
                shareType = shareType!!,
                contentType = contentType!!,
                content = content!!
            )
        } else {
            val constructor = constructorRef ?: ShareParse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The default-argument constructor gives each field whose mask bit is still set its
            // declared default; the trailing null fills the marker parameter.
            return constructor.newInstance(title, url, imageUrl, shareType, contentType, content, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ShareParse?) {
        // Null values are rejected; callers must wrap the adapter with nullSafe to write them.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("shareType")
        intAdapter.toJson(writer, value_.shareType)
        writer.name("contentType")
        intAdapter.toJson(writer, value_.contentType)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}

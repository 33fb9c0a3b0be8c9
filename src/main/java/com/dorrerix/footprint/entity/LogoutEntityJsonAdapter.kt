/*
 * Reads and writes LogoutEntity as a JSON object through Moshi. fromJson matches each key against
 * options, decodes it with the shared string or boolean adapter and clears that field's bit in a
 * mask. The mask then picks between the plain constructor and Kotlin's default-argument
 * constructor, which is looked up once by reflection and cached in constructorRef. toJson writes
 * all ten fields in a fixed order. A JSON null for any field throws instead of falling back to the
 * default.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogoutEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogoutEntity>() {

    /**
     * Order matters: selectName returns the index of the matched name in this list, and indices
     * 0–9 are the branches in fromJson, with -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version",
        "title", "content", "leftButtonText", "rightButtonText", "centerButtonText",
        "leftButtonUrl", "rightButtonUrl", "centerButtonUrl", "allowClose")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "version")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "allowClose")

    /**
     * Filled the first time a partial object is read. Volatile so other threads see it; a race
     * only repeats the lookup and stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LogoutEntity>? = null

    /**
     * Capacity 34 is the exact length of the result, GeneratedJsonAdapter(LogoutEntity): 21 + 12 +
     * 1 characters.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("LogoutEntity").append(')')
        }

    override fun fromJson(reader: JsonReader): LogoutEntity {
        var version: String? = null
        var title: String? = null
        var content: String? = null
        var leftButtonText: String? = null
        var rightButtonText: String? = null
        var centerButtonText: String? = null
        var leftButtonUrl: String? = null
        var rightButtonUrl: String? = null
        var centerButtonUrl: String? = null
        // If the key is absent, bit 0x200 stays set and the default-argument constructor uses the
        // class default true, whatever this variable holds.
        var allowClose: Boolean? = false
        // Starts with all bits set; each decoded field clears its own bit, 0x1 for version up to
        // 0x200 for allowClose, so a set bit means the key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, and its bit is already clear.
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                            "content", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    leftButtonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftButtonText",
                            "leftButtonText", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    rightButtonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rightButtonText",
                            "rightButtonText", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    centerButtonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centerButtonText",
                            "centerButtonText", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    leftButtonUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftButtonUrl",
                            "leftButtonUrl", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    rightButtonUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rightButtonUrl",
                            "rightButtonUrl", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    centerButtonUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centerButtonUrl",
                            "centerButtonUrl", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    allowClose = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowClose",
                            "allowClose", reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with bits 0–9 cleared, meaning all ten keys were present, so every local is
        // non-null and no defaults are needed.
        if (mask0 == -1024) {
            return LogoutEntity(version = version!!, title = title!!, content = content!!,
                    leftButtonText = leftButtonText!!, rightButtonText = rightButtonText!!,
                    centerButtonText = centerButtonText!!, leftButtonUrl = leftButtonUrl!!,
                    rightButtonUrl = rightButtonUrl!!, centerButtonUrl = centerButtonUrl!!,
                    allowClose = allowClose!!)
        } else {
            // Signature of Kotlin's synthetic default-argument constructor: the ten fields, then
            // the int mask and a DefaultConstructorMarker.
            val localConstructor: Constructor<LogoutEntity> = this.constructorRef ?:
                    LogoutEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits tell the constructor which arguments to replace with defaults; for example,
            // a body with only title gives mask0 = -3, so title is kept and the other nine, still
            // null here, take their defaults.
            return localConstructor.newInstance(version, title, content, leftButtonText,
                    rightButtonText, centerButtonText, leftButtonUrl, rightButtonUrl,
                    centerButtonUrl, allowClose, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LogoutEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, defaults included, so the output always holds all ten keys in
        // options order.
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("leftButtonText")
        stringAdapter.toJson(writer, value_.leftButtonText)
        writer.name("rightButtonText")
        stringAdapter.toJson(writer, value_.rightButtonText)
        writer.name("centerButtonText")
        stringAdapter.toJson(writer, value_.centerButtonText)
        writer.name("leftButtonUrl")
        stringAdapter.toJson(writer, value_.leftButtonUrl)
        writer.name("rightButtonUrl")
        stringAdapter.toJson(writer, value_.rightButtonUrl)
        writer.name("centerButtonUrl")
        stringAdapter.toJson(writer, value_.centerButtonUrl)
        writer.name("allowClose")
        booleanAdapter.toJson(writer, value_.allowClose)
        writer.endObject()
    }
}

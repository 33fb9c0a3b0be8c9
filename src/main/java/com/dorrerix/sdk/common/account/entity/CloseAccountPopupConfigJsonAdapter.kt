/*
 * Converts CloseAccountPopupConfig to and from JSON with Moshi. fromJson matches names by index
 * against options and records in a bitmask which of the five fields it has read. When all five
 * were read, it calls the plain constructor. Otherwise it calls Kotlin's default-argument
 * constructor, so absent fields take their declared defaults. That constructor is looked up by
 * reflection once and cached in constructorRef. toJson writes all five fields and rejects a null
 * value.
 */
package com.dorrerix.sdk.common.account.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CloseAccountPopupConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CloseAccountPopupConfig>() {

    /**
     * The order of names fixes the indices 0 to 4 that selectName returns. These indices match the
     * when branches and the mask bits below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "content", "leftButtonText", "rightButtonText", "allowClose")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "title"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "allowClose"
    )

    /**
     * Volatile makes a constructor cached by one thread visible to others. Two threads racing on
     * the first lookup simply store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CloseAccountPopupConfig>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(CloseAccountPopupConfig)"
    }

    override fun fromJson(reader: JsonReader): CloseAccountPopupConfig {
        reader.beginObject()
        var title: String? = null
        var content: String? = null
        var leftButtonText: String? = null
        var rightButtonText: String? = null
        // This preset is used only when allowClose was read. Otherwise its mask bit stays set and
        // the constructor applies the default true instead.
        var allowClose: Boolean? = false

        // All bits start set, and reading a field clears its bit: title bit 0, content 1,
        // leftButtonText 2, rightButtonText 3, allowClose 4.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is rejected through Util.unexpectedNull rather than
                    // replaced by the default.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "content",
                        "content",
                        reader
                    )
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    leftButtonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "leftButtonText",
                        "leftButtonText",
                        reader
                    )
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    rightButtonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rightButtonText",
                        "rightButtonText",
                        reader
                    )
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    allowClose = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allowClose",
                        "allowClose",
                        reader
                    )
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // When all five bits are cleared, the mask is 0xffffffe0. For example, JSON with only
        // title and allowClose leaves 0xffffffee, so the constructor path runs and content and
        // both button texts become "".
        if (mask == 0xffffffe0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return CloseAccountPopupConfig(
                title = title as String,
                content = content as String,
                leftButtonText = leftButtonText as String,
                rightButtonText = rightButtonText as String,
                allowClose = allowClose as Boolean,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef

            // The parameters are the five fields, the int mask and the marker type. The lookup
            // happens only on the first partial object.
            val localConstructorRef = localConstructor ?: CloseAccountPopupConfig::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

            // Fields still marked in the mask are replaced by their defaults, so passing null for
            // an unread String is accepted. The trailing null fills the marker parameter.
            return localConstructorRef.newInstance(
                title,
                content,
                leftButtonText,
                rightButtonText,
                allowClose,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CloseAccountPopupConfig?) {
        if (value == null) {
            // Nullable values need a nullSafe() wrapper around this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Fields are always written in this fixed order, including values that equal the defaults.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("content")
        stringAdapter.toJson(writer, value.content)

        writer.name("leftButtonText")
        stringAdapter.toJson(writer, value.leftButtonText)

        writer.name("rightButtonText")
        stringAdapter.toJson(writer, value.rightButtonText)

        writer.name("allowClose")
        booleanAdapter.toJson(writer, value.allowClose)

        writer.endObject()
    }
}

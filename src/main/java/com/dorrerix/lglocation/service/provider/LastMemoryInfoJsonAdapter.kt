/*
 * Converts LastMemoryInfo to and from a JSON object with five named fields, in the shape Moshi's
 * code generator produces. fromJson reads fields by their index in options and records which ones
 * were seen in a bit mask. If all five were seen, it calls the primary constructor directly;
 * otherwise it calls the Kotlin default-arguments constructor, found by reflection and cached in
 * constructorRef. toJson writes all five fields in declaration order. The int and long adapters
 * are shared by all fields of their type.
 */
package com.dorrerix.lglocation.service.provider

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException
import java.lang.reflect.Constructor

class LastMemoryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LastMemoryInfo>() {
    /**
     * The indices here are what selectName returns, and they match both the when branches and the
     * mask bits below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("privateDirty", "pss", "sharedDirty", "totalMemory", "availableMemory")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "privateDirty")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "totalMemory")

    /**
     * Written once the constructor is found and read without locking; threads that race may each
     * look it up, and both get the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LastMemoryInfo>? = null

    override fun toString(): String {
        // The capacity equals the 36 characters of the returned text.
        val sizeOfData = 36
        return StringBuilder(sizeOfData).append("GeneratedJsonAdapter(LastMemoryInfo)").toString()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LastMemoryInfo {
        return reader.run {
            // These are placeholders for absent fields; the default constructor ignores any
            // argument whose mask bit is still set.
            var privateDirty: Int? = 0
            var pss: Int? = 0
            var sharedDirty: Int? = 0
            var totalMemory: Long? = 0L
            var availableMemory: Long? = 0L

            // Each bit still set marks a field absent from the JSON, left to its default value
            var mask0 = -1
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // Unknown keys are dropped along with their values instead of failing the
                        // read.
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        // An explicit JSON null is an error, while an absent key just keeps the
                        // class default.
                        privateDirty =
                            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "privateDirty", "privateDirty", this
                            )
                        // Clears bit 0; field n clears bit n, so bits 0 to 4 track the five
                        // fields.
                        mask0 = mask0 and (1.inv())
                    }
                    1 -> {
                        pss = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "pss", "pss", this
                        )
                        mask0 = mask0 and (1.shl(1).inv())
                    }
                    2 -> {
                        sharedDirty = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sharedDirty", "sharedDirty", this
                        )
                        mask0 = mask0 and (1.shl(2).inv())
                    }
                    3 -> {
                        totalMemory = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "totalMemory", "totalMemory", this
                        )
                        mask0 = mask0 and (1.shl(3).inv())
                    }
                    4 -> {
                        availableMemory = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "availableMemory", "availableMemory", this
                        )
                        mask0 = mask0 and (1.shl(4).inv())
                    }
                }
            }
            endObject()
            // -1 shl 5 is -32, which has bits 0 to 4 clear, so this path is taken only when all
            // five keys appeared. If only pss were missing, mask0 would be -32 or 2 = -30, and the
            // reflective path below would run.
            if (mask0 == 0.inv().shl(5)) {
                return LastMemoryInfo(
                    privateDirty!!, pss!!, sharedDirty!!, totalMemory!!, availableMemory!!
                )
            }

            val localConstructor: Constructor<LastMemoryInfo>? = this@LastMemoryInfoJsonAdapter.constructorRef
            val constructor: Constructor<LastMemoryInfo>? = if (localConstructor == null) {
                // This is the synthetic constructor's signature: the five field types, an int mask
                // that says which parameters take defaults, and the marker type.
                val newConstructor =
                    LastMemoryInfo::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this@LastMemoryInfoJsonAdapter.constructorRef = newConstructor
                newConstructor
            } else {
                localConstructor
            }
            // The marker argument is passed as null; mask0 makes the class fill in its default for
            // each field whose bit is set.
            constructor!!.newInstance(
                privateDirty,
                pss,
                sharedDirty,
                totalMemory,
                availableMemory,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LastMemoryInfo?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every field is written, defaults included, so reading this output back takes the direct
        // constructor path.
        writer.run {
            beginObject()
            name("privateDirty")
            intAdapter.toJson(writer, value_.privateDirty)
            name("pss")
            intAdapter.toJson(writer, value_.pss)
            name("sharedDirty")
            intAdapter.toJson(writer, value_.sharedDirty)
            name("totalMemory")
            longAdapter.toJson(writer, value_.totalMemory)
            name("availableMemory")
            longAdapter.toJson(writer, value_.availableMemory)
            endObject()
        }
    }
}

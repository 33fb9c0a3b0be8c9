/*
 * Converts RequestStats to and from a JSON object with one integer member per counter. fromJson
 * reads members in any order and records in a bitmask which ones were present. It then calls
 * either the plain constructor or a reflective constructor that fills in defaults. toJson always
 * writes all five members in a fixed order, and the cached constructor is the only state kept
 * between calls.
 */
package com.dorrerix.lglocation.helper

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequestStatsJsonAdapter(moshi: Moshi) : JsonAdapter<RequestStats>() {

    /**
     * The order of these names sets the index selectName returns and the mask bit each field
     * clears in fromJson.
     */
    private val options = JsonReader.Options.of(
        "requestCount",
        "requestFailCount",
        "storageCount",
        "retryCount",
        "retryFailCount",
    )

    /**
     * One primitive int adapter serves all five fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "requestCount")

    /**
     * This is looked up on the first call that needs it and then reused; if two calls race, both
     * find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RequestStats>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RequestStats)"

    override fun fromJson(reader: JsonReader): RequestStats? {
        var requestCount = 0
        var requestFailCount = 0
        var storageCount = 0
        var retryCount = 0
        var retryFailCount = 0
        // All 32 bits start set, and reading field i clears bit i, so any low bit still set
        // afterwards marks a missing field.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default, and a
                    // repeated name overwrites the earlier value.
                    requestCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "requestCount",
                        "requestCount",
                        reader,
                    )
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    requestFailCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "requestFailCount",
                        "requestFailCount",
                        reader,
                    )
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    storageCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "storageCount",
                        "storageCount",
                        reader,
                    )
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    retryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "retryCount",
                        "retryCount",
                        reader,
                    )
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    retryFailCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "retryFailCount",
                        "retryFailCount",
                        reader,
                    )
                    mask = mask and (1 shl 4).inv()
                }
                -1 -> {
                    // Names not in options give -1, and both the name and its whole value are
                    // skipped, so unknown members are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This is -1 with the low five bits cleared, meaning all five members were read; for
        // example, {"requestCount":3} leaves mask at -2 and takes the else branch.
        if (mask == 0xffffffe0.toInt()) {
            return RequestStats(
                requestCount = requestCount,
                requestFailCount = requestFailCount,
                storageCount = storageCount,
                retryCount = retryCount,
                retryFailCount = retryFailCount,
            )
        } else {
            // Kotlin's defaults constructor takes the five values, the mask and a marker, and
            // every set bit makes its parameter use the declared default of 0.
            val localConstructor = constructorRef
                ?: RequestStats::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                requestCount,
                requestFailCount,
                storageCount,
                retryCount,
                retryFailCount,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RequestStats?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Every field is written even when it is zero, so the output always has all five members.
        writer.beginObject()
        writer.name("requestCount")
        intAdapter.toJson(writer, value_.requestCount)
        writer.name("requestFailCount")
        intAdapter.toJson(writer, value_.requestFailCount)
        writer.name("storageCount")
        intAdapter.toJson(writer, value_.storageCount)
        writer.name("retryCount")
        intAdapter.toJson(writer, value_.retryCount)
        writer.name("retryFailCount")
        intAdapter.toJson(writer, value_.retryFailCount)
        writer.endObject()
    }
}

/*
 * Converts PermissionConfigResponse to and from a JSON object with a single data key, whose array
 * goes through Moshi's list adapter for PermissionConfig. fromJson records in a one-bit mask
 * whether data appeared. It then picks either the plain constructor or the cached reflective
 * defaults constructor, and toJson always writes data.
 */
package com.dorrerix.lglocation.service.autosetting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermissionConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermissionConfigResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfPermissionConfigAdapter: JsonAdapter<List<PermissionConfig>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PermissionConfig::class.java),
        emptySet(), "data")

    /**
     * Looked up on the first object without data and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<PermissionConfigResponse>? = null

    /**
     * 46 is the exact length: 21 characters of prefix, 24 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PermissionConfigResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PermissionConfigResponse {
        var data_: List<PermissionConfig>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data_ = listOfPermissionConfigAdapter.fromJson(reader)
                    // A JSON null for data throws instead of falling back to the empty default.
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    mask = mask and (1.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so data was present. For {} the mask stays -1, and
        // the defaults constructor gets a null list with bit 0 set, so data becomes an empty list.
        if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PermissionConfigResponse(
                data = data_!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    PermissionConfigResponse::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                data_,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PermissionConfigResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("data")
        listOfPermissionConfigAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}

/*
 * Converts PermissionType to and from a JSON object with permissionType and optionList keys, using
 * Moshi's int adapter and a list adapter for Option. fromJson clears one mask bit for each key it
 * finds. With both keys present it calls the constructor directly; otherwise a cached reflective
 * call to the defaults constructor fills in the missing fields. toJson writes both keys every
 * time.
 */
package com.dorrerix.lglocation.service.autosetting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermissionTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermissionType>() {
    /**
     * Index 0 is permissionType and index 1 is optionList, matching both the branches and the mask
     * bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("permissionType",
        "optionList")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "permissionType")

    private val listOfOptionAdapter: JsonAdapter<List<Option>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Option::class.java),
        emptySet(), "optionList")

    @Volatile
    private var constructorRef: Constructor<PermissionType>? = null

    /**
     * 36 is the exact length: 21 characters of prefix, 14 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PermissionType").append(')')
    }

    override fun fromJson(reader: JsonReader): PermissionType {
        // Starts at 0 so the defaults constructor's primitive int slot still gets a value when the
        // key is absent; the mask bit that stays set makes the constructor ignore it.
        var permissionType: Int? = 0
        var optionList: List<Option>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    permissionType = intAdapter.fromJson(reader)
                    // Explicit nulls throw rather than taking the defaults.
                    if (permissionType == null) {
                        throw Util.unexpectedNull("permissionType", "permissionType", reader)
                    }
                    mask = mask and (1.inv())
                }
                1 -> {
                    optionList = listOfOptionAdapter.fromJson(reader)
                    if (optionList == null) {
                        throw Util.unexpectedNull("optionList", "optionList", reader)
                    }
                    mask = mask and (2.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both clear. Example: {"optionList":[]} leaves
        // 0xfffffffd with bit 0 set, so the reflective path gives permissionType its default,
        // PermissionEnum.Unknown.value, which is -1.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PermissionType(
                permissionType = permissionType!!,
                optionList = optionList!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    PermissionType::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                permissionType,
                optionList,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PermissionType?) {
        // Throws on null; wrap the adapter with nullSafe to allow null values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("permissionType")
        intAdapter.toJson(writer, value_.permissionType)

        writer.name("optionList")
        listOfOptionAdapter.toJson(writer, value_.optionList)

        writer.endObject()
    }
}

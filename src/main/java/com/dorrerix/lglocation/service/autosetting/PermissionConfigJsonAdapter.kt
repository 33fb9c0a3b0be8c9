/*
 * Converts PermissionConfig to and from a JSON object with the keys version, jumpOption, enable
 * and permissionTypeList, and hands each value to an adapter from the Moshi instance. fromJson
 * records in a bit mask which keys appeared. If all four appeared, it calls the plain constructor;
 * otherwise it calls the defaults constructor, which it finds by reflection and caches in
 * constructorRef. toJson always writes all four keys in a fixed order.
 */
package com.dorrerix.lglocation.service.autosetting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermissionConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermissionConfig>() {
    /**
     * The order of these names fixes the indexes that selectName returns, so it must match the
     * branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version", "jumpOption",
        "enable", "permissionTypeList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "jumpOption")

    private val listOfPermissionTypeAdapter: JsonAdapter<List<PermissionType>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PermissionType::class.java),
        emptySet(), "permissionTypeList")

    /**
     * Set on the first object that lacks a key and reused after that; threads racing on that first
     * lookup each store a constructor with the same signature.
     */
    @Volatile
    private var constructorRef: Constructor<PermissionConfig>? = null

    /**
     * 38 is the exact length: 21 characters of prefix, 16 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PermissionConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): PermissionConfig {
        var version: String? = null
        // The ints start at 0, not null, because absent values are still passed to the defaults
        // constructor, and its primitive int slots cannot take null; the mask makes it ignore
        // these zeros.
        var jumpOption: Int? = 0
        var enable: Int? = 0
        var permissionTypeList: List<PermissionType>? = null
        // Bits 0 to 3 stand for the four keys in options order; every bit starts set and each key
        // that is read clears its bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1 and is skipped along with its value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    version = stringAdapter.fromJson(reader)
                    // An explicit JSON null throws an exception naming the property and the JSON
                    // path, instead of counting as absent.
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    mask = mask and (1.inv())
                }
                1 -> {
                    jumpOption = intAdapter.fromJson(reader)
                    if (jumpOption == null) {
                        throw Util.unexpectedNull("jumpOption", "jumpOption", reader)
                    }
                    mask = mask and (2.inv())
                }
                2 -> {
                    enable = intAdapter.fromJson(reader)
                    if (enable == null) {
                        throw Util.unexpectedNull("enable", "enable", reader)
                    }
                    mask = mask and (4.inv())
                }
                3 -> {
                    permissionTypeList = listOfPermissionTypeAdapter.fromJson(reader)
                    if (permissionTypeList == null) {
                        throw Util.unexpectedNull("permissionTypeList", "permissionTypeList",
                                reader)
                    }
                    mask = mask and (8.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits were cleared. Example: an object holding only version
        // and enable leaves 0xfffffffa, with bits 1 and 3 still set, so jumpOption and
        // permissionTypeList take their defaults.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PermissionConfig(
                version = version!!,
                jumpOption = jumpOption!!,
                enable = enable!!,
                permissionTypeList = permissionTypeList!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    PermissionConfig::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask and a null marker follow the four values; the placeholders for absent keys
            // are replaced by the defaults the mask selects.
            return localConstructor.newInstance(
                version,
                jumpOption,
                enable,
                permissionTypeList,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PermissionConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)

        writer.name("jumpOption")
        intAdapter.toJson(writer, value_.jumpOption)

        writer.name("enable")
        intAdapter.toJson(writer, value_.enable)

        writer.name("permissionTypeList")
        listOfPermissionTypeAdapter.toJson(writer, value_.permissionTypeList)

        writer.endObject()
    }
}

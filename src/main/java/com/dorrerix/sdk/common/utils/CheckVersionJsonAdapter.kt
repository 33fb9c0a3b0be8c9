/*
 * Reads and writes CheckVersion as a JSON object with one boolean key, advanced. Parsing matches
 * each key against a prebuilt options table, hands the value to Moshi's Boolean adapter, skips
 * unknown keys, and fails if advanced is null or absent. Writing emits only that key.
 */
package com.dorrerix.sdk.common.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckVersionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckVersion>() {
    /**
     * The position in this list is the index that selectName returns, so 0 means advanced.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("advanced")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "advanced")

    override fun fromJson(reader: JsonReader): CheckVersion {
        // Stays null until the key is read, so a missing key can be told apart from false.
        var advanced: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, before the missing-key check runs.
                0 -> advanced = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("advanced",
                        "advanced", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Repeated advanced keys leave the last value read.
        return CheckVersion(
            advanced = advanced ?: throw Util.missingProperty("advanced", "advanced", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckVersion?) {
        // Nulls are only handled when the adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("advanced")
        booleanAdapter.toJson(writer, value_.advanced)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CheckVersion").append(')')
    }
}

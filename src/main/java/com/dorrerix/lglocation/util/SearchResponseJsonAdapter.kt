/*
 * Reads and writes SearchResponse as a JSON object with a single "data" array of
 * SearchConfigEntity. fromJson clears a bit in mask0 when "data" is read and skips any other keys.
 * A present "data" goes straight to the normal constructor; an absent one goes to the cached
 * defaults constructor, found by reflection, so the list defaults to empty. An explicit null for
 * "data" throws instead of falling back to the default.
 */
package com.dorrerix.lglocation.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The list adapter is built from the parameterized List<SearchConfigEntity> type, so each
     * element goes through Moshi's adapter for SearchConfigEntity.
     */
    private val listOfSearchConfigEntityAdapter:
            JsonAdapter<List<SearchConfigEntity>> =
        moshi.adapter<List<SearchConfigEntity>>(Types.newParameterizedType(List::class.java,
            SearchConfigEntity::class.java), emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<SearchResponse>? = null

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("SearchResponse")
            append(')') }

    public override fun fromJson(reader: JsonReader): SearchResponse {
        var data_: List<SearchConfigEntity>? = null
        // Bit 0 stays set until "data" is read, which marks the field as still needing its
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    data_ = listOfSearchConfigEntityAdapter.fromJson(reader)
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    mask0 = mask0 and (1 shl 0).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, so the direct constructor is used only when "data"
        // was read. An input of {} keeps mask0 at -1 and gets the empty-list default by
        // reflection.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SearchResponse(
                data = data_!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef ?:
            SearchResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // data_ is null here when the key was absent; the set mask bit makes the constructor
            // use the default instead.
            localConstructor.newInstance(
                data_,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: SearchResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfSearchConfigEntityAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}

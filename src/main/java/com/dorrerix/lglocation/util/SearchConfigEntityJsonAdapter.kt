/*
 * Reads and writes SearchConfigEntity as a JSON object with "sort" and "name" keys. While reading,
 * fromJson records in a bitmask which keys it found. It then calls the normal constructor if both
 * were found, or otherwise the Kotlin defaults constructor, which it looks up by reflection once
 * and caches. Unknown keys are skipped, and an explicit JSON null for either key throws. toJson
 * always writes both keys.
 */
package com.dorrerix.lglocation.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchConfigEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchConfigEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sort", "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "sort")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "name")

    /**
     * The reflective constructor is cached here; volatile makes a lookup on one thread visible to
     * the others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SearchConfigEntity>? = null

    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("SearchConfigEntity").append(')')
        }

    public override fun fromJson(reader: JsonReader): SearchConfigEntity {
        var sort: Int? = 0
        var name: String? = null
        // Every bit starts set, meaning "use the default"; reading sort clears bit 0 and reading
        // name clears bit 1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    sort = intAdapter.fromJson(reader)
                    if (sort == null) {
                        throw Util.unexpectedNull("sort", "sort", reader)
                    }
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so this branch runs only when both keys were
        // read. For example, JSON with only "sort" leaves mask0 at 0xfffffffe and takes the
        // reflective path.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SearchConfigEntity(
                sort = sort!!,
                name = name!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef ?:
            SearchConfigEntity::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The defaults constructor uses mask0 to choose which parameters get their declared
            // defaults; the unread value passed for such a slot (0 or null) is ignored.
            localConstructor.newInstance(
                sort,
                name,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: SearchConfigEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sort")
        intAdapter.toJson(writer, value.sort)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}

/*
 * Gives Moshi an adapter for ArrayList types. The factory accepts only unannotated ArrayList
 * types, looks up the adapter for the declared element type, and wraps an anonymous subclass that
 * creates a fresh ArrayList for each read. Reading walks one JSON array item by item; writing
 * emits each element through that same element adapter.
 */
package com.calraro.extension

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.ArrayList

abstract class MoshiArrayListJsonAdapter<C : MutableCollection<T>, T> private constructor(
    private val elementAdapter: JsonAdapter<T>,
) : JsonAdapter<C>() {
    abstract fun newCollection(): C

    override fun fromJson(reader: JsonReader): C? {
        val result = newCollection()
        reader.beginArray()
        while (reader.hasNext()) {
            // A JSON null element makes the !! throw, so a decoded list never holds nulls.
            result?.add(elementAdapter.fromJson(reader)!!)
        }
        reader.endArray()
        return result
    }

    override fun toJson(writer: JsonWriter, value: C?) {
        writer.beginArray()
        // The factory wraps this adapter in nullSafe, which handles a null value before it reaches
        // this method.
        for (element in value!!) {
            elementAdapter.toJson(writer, element)
        }
        writer.endArray()
    }

    override fun toString() = "$elementAdapter.collection()"

    companion object {
        val FACTORY = JsonAdapter.Factory { type, annotations, moshi ->
            val rawType = Types.getRawType(type)
            // Types carrying qualifier annotations are declined so adapters meant for those
            // qualifiers can handle them.
            if (annotations.isNotEmpty()) return@Factory null
            if (rawType == ArrayList::class.java) {
                // Any here is only a type argument; the element adapter still comes from the
                // type's actual parameter.
                newArrayListAdapter<Any>(type, moshi).nullSafe()
            } else {
                null
            }
        }

        private fun <T> newArrayListAdapter(type: Type, moshi: Moshi): JsonAdapter<MutableCollection<T>> {
            // For ArrayList<String> this resolves to String, whose adapter then decodes each array
            // item.
            val elementType = Types.collectionElementType(type, MutableCollection::class.java)
            val elementAdapter = moshi.adapter<T>(elementType)
            return object : MoshiArrayListJsonAdapter<MutableCollection<T>, T>(elementAdapter) {
                override fun newCollection() = ArrayList<T>()
            }
        }
    }
}

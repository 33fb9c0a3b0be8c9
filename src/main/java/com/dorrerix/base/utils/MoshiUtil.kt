/*
 * Serializes and parses JSON with Moshi; each call builds a new Moshi instance with
 * FallbackEnumJsonAdapter.FACTORY registered. toJson and fromJson use the class of T, but fromJson
 * for a List builds a parameterized type from the element class.
 */
package com.dorrerix.base.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dorrerix.base.utils.moshi.FallbackEnumJsonAdapter
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

object MoshiUtil {
    inline fun <reified T : Any> toJson(t: T): String {
        val moshi = create()
        val adapter = moshi.adapter(T::class.java)
        return adapter.toJson(t)
    }

    fun create(): Moshi {
        return Moshi.Builder()
            .add(FallbackEnumJsonAdapter.FACTORY)
            .build()
    }

    inline fun <reified T : Any> fromJson(json: String): T? {
        if (T::class == List::class) {
            // lists need the element type to build a parameterized adapter
            val itemClass = (typeOf<T>().arguments[0].type?.classifier as KClass<*>).java
            val type = Types.newParameterizedType(List::class.java, itemClass)
            val listAdapter: JsonAdapter<T> = create().adapter(type)
            return listAdapter.fromJson(json)
        }
        val moshi = create()
        val adapter = moshi.adapter(T::class.java)
        return adapter.fromJson(json)
    }
}

/*
 * Builds one shared Moshi instance and wraps it in reified extensions that convert single objects
 * or lists to and from JSON strings.
 */
package com.calraro.extension

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

/**
 * The Kotlin reflection factory goes last, so the ArrayList and pair adapters registered with add
 * are tried before it.
 */
val moshi: Moshi = Moshi.Builder()
    .addLast(KotlinJsonAdapterFactory())
    .add(MoshiArrayListJsonAdapter.FACTORY)
    .add(PairAdapter())
    .add(PairAdapterInt())
    .build()

/**
 * Any serialization failure yields an empty string instead of an exception.
 */
inline fun <reified T> T.toJson(): String = try {
    moshi.adapter(T::class.java).toJson(this)
} catch (e: Exception) {
    ""
}

inline fun <reified T> String.fromJson(): T? = try {
    moshi.adapter(T::class.java).fromJson(this)
} catch (e: Exception) {
    null
}

inline fun <reified T> List<T>.toListJson(): String {
    // The parameterized List<T> type lets Moshi pick the element adapter, which the List class
    // alone would not carry.
    val type = Types.newParameterizedType(List::class.java, T::class.java)
    val adapter: JsonAdapter<List<T>> = moshi.adapter(type)
    return adapter.toJson(this)
}

@Throws(IOException::class)
inline fun <reified T> String.fromJsonList(): List<T> {
    val type = Types.newParameterizedType(List::class.java, T::class.java)
    val adapter = moshi.adapter<List<T>>(type)
    // Unlike fromJson, parse errors propagate here, and only a JSON null becomes an empty list.
    return adapter.fromJson(this) ?: emptyList()
}

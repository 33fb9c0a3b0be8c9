/*
 * Reified Moshi helpers that turn objects and lists into JSON and back. The single-object pair
 * uses the shared reflective moshi and turns failures into an empty string or null. The list
 * helpers build a fresh Moshi without the Kotlin factory, and only toJsonArray catches errors,
 * returning null.
 */
package com.calraro.storage.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONArray

val moshi = Moshi.Builder()
    .addLast(KotlinJsonAdapterFactory())
    .build()
inline fun <reified T> T.toJson(): String = try {
    moshi.adapter<T>(T::class.java)
        .toJson(this)
} catch (e: Exception) {
    ""
}

inline fun <reified T> String.fromJson(): T? = try {
    moshi.adapter<T>(T::class.java).fromJson(this)
} catch (e: Exception) {
    null
}

inline fun <reified T> List<T>.toListJson(): String  {
    val moshi = Moshi.Builder().build()
    // The parameterized type keeps the element type that erasure would drop from List<T>.
    val type = Types.newParameterizedType(List::class.java, T::class.java)
    return moshi.adapter<List<T>>(type).toJson(this)
}

inline fun <reified T> String.fromJsonList(): List<T> {
    val moshi = Moshi.Builder().build()
    val type = Types.newParameterizedType(List::class.java, T::class.java)
    return moshi.adapter<List<T>>(type).fromJson(this) ?: emptyList()
}
inline fun <reified T> List<T>.toJsonArray(): JSONArray? = runCatching {
    val moshi = Moshi.Builder().build()
    val type = Types.newParameterizedType(List::class.java, T::class.java)
    JSONArray(moshi.adapter<List<T>>(type).toJson(this))
}.getOrNull()

/*
 * Converts values and lists to and from JSON with Moshi, reifying T so each adapter can be looked
 * up from the class at runtime. The single-value helpers share one Moshi that carries
 * KotlinJsonAdapterFactory, while the list helpers build a fresh Moshi without it on every call.
 */
package com.dorrerix.lglocation.extension

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONArray

val moshi: Moshi = Moshi.Builder()
    .addLast(KotlinJsonAdapterFactory())
    .build()

/**
 * Any serialization exception yields an empty string instead of propagating.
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
    val moshi = Moshi.Builder().build()
    val type = Types.newParameterizedType(
        List::class.java,
        T::class.java
    )
    val adapter = moshi.adapter<List<T>>(type)
    return adapter.toJson(this)
}

/**
 * Unlike fromJson, parse exceptions propagate here; only a JSON null literal becomes an empty
 * list.
 */
inline fun <reified T> String.fromJsonList(): List<T> {
    val moshi = Moshi.Builder().build()
    val type = Types.newParameterizedType(
        List::class.java,
        T::class.java
    )
    val adapter = moshi.adapter<List<T>>(type)
    return adapter.fromJson(this) ?: emptyList()
}

/**
 * Round-trips through a JSON string to get a JSONArray; any Throwable gives null.
 */
inline fun <reified T> List<T>.toJsonArray(): JSONArray? {
    return try {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(
            List::class.java,
            T::class.java
        )
        val adapter = moshi.adapter<List<T>>(type)
        JSONArray(adapter.toJson(this))

    } catch (e: Throwable) {
        null
    }
}

/*
 * Builds list adapters for a reified element type, and each call creates its own Moshi.
 * Serialization uses plain Moshi. The two parsers add the Kotlin reflection factory plus
 * IntOrBooleanAdapter or LongAdapter, so Int or Long fields accept numbers and booleans; they
 * parse leniently and return an empty list for JSON null.
 */
package com.calraro.storage.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object JsonUtil {

    // 序列化 - 将对象转换为 JSON 字符串
    inline fun <reified T> toListJson(t: List<T>): String {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        val adapter = moshi.adapter<List<T>>(type)
        return adapter.toJson(t)
    }

    inline fun <reified T> fromJsonList(json: String): List<T> {
        val moshi =
            Moshi.Builder().add(IntOrBooleanAdapter()).add(KotlinJsonAdapterFactory()).build()
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        return moshi.adapter<List<T>>(type).lenient().fromJson(json) ?: emptyList()
    }
    inline fun <reified T> fromJsonListOpLong(json: String): List<T>  {
        // LongAdapter truncates decimals, so 12.9 becomes 12.
        val moshi = Moshi.Builder().add(LongAdapter()).add(KotlinJsonAdapterFactory()).build()
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        return moshi.adapter<List<T>>(type).lenient().fromJson(json) ?: emptyList()
    }


}

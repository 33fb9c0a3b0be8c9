/*
 * Converts between JSON text and lists or sports entities using Moshi. Each call builds a fresh
 * Moshi instance, so the functions share no state and can be called in any order. The list helpers
 * build a parameterized List<T> type from the reified element type. The four entity helpers
 * register SportsTypeAdapter before creating their adapter.
 */
package com.dorrerix.footprint.util

import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

object JsonUtil {

    /**
     * No extra adapters or factories are registered, so T must be a type Moshi's built-in adapters
     * can handle.
     */
    inline fun <reified T> toListJson(t: List<T>): String {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        val jsonAdapter = moshi.adapter<List<T>>(type)
        return jsonAdapter.toJson(t)
    }

    inline fun <reified T> fromJsonList(json: String): List<T> {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        val jsonAdapter = moshi.adapter<List<T>>(type)
        // A literal JSON null gives an empty list, but malformed JSON still throws from fromJson.
        return jsonAdapter.fromJson(json) ?: emptyList()
    }

    fun toTypeJson(type: SportsTypeEntity): String {
        val moshi = Moshi.Builder()
            .add(SportsTypeAdapter())
            .build()

        val typeInfoAdapter = moshi.adapter(SportsTypeEntity::class.java)
        return typeInfoAdapter.toJson(type)
    }

    fun fromTypeJson(value: String): SportsTypeEntity? {
        val moshi = Moshi.Builder().add(SportsTypeAdapter()).build()
        val adapter = moshi.adapter(SportsTypeEntity::class.java)
        // Returns null only for a literal JSON null. Malformed input throws rather than returning
        // null.
        return adapter.fromJson(value)
    }

    /**
     * Despite its name, this serializes the entity to a JSON string. toSportsInfo does the
     * reverse.
     */
    fun fromSportsInfoJson(infoEntity: SportsInfoEntity): String {
        val moshi = Moshi.Builder()
            .add(SportsTypeAdapter())
            .build()

        val sportsInfoAdapter = moshi.adapter(SportsInfoEntity::class.java)
        return sportsInfoAdapter.toJson(infoEntity)
    }

    fun toSportsInfo(value: String): SportsInfoEntity? {
        val moshi = Moshi.Builder().add(SportsTypeAdapter()).build()
        val adapter = moshi.adapter(SportsInfoEntity::class.java)
        return adapter.fromJson(value)
    }
}

/*
 * Runs the lenient list parsers on a sample array of three trip objects and prints the resulting
 * TripEntity list. The first parse goes through Moshi's raw List adapter and the second through
 * JsonUtil.fromJsonListOpLong.
 */
package com.calraro.storage.utils

import com.calraro.storage.entity.TripEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

fun main() {
    val moshi = Moshi.Builder().add(IntOrBooleanAdapter())
        .add(
            KotlinJsonAdapterFactory()
        ).build()
    // Lenient mode lets the // remarks after each object pass as comments instead of failing the
    // parse.
    val rawList =
        moshi.adapter(List::class.java).lenient().fromJson(
            "\n" +
                    "[\n" +
                    "    {\"startTime\": 9876543210134.1, \"endTime\": 2000, \"distance\": 12.2},   // true -> 1\n" +
                    "    {\"startTime\": 1000, \"endTime\": 2000, \"distance\": 5},      // 5 保持不变\n" +
                    "    {\"startTime\": 1000, \"endTime\": 2000, \"distance\": 12}   // false -> 0\n" +
                    "]\n")
    // Any Long property of TripEntity goes through LongAdapter, so a startTime of 9876543210134.1
    // would truncate to 9876543210134.
    val list = JsonUtil.run {
        fromJsonListOpLong<TripEntity>(
            "\n" +
                    "[\n" +
                    "    {\"startTime\": 9876543210134.1, \"endTime\": 2000, \"distance\": 12.2},   // true -> 1\n" +
                    "    {\"startTime\": 1000, \"endTime\": 2000, \"distance\": 5},      // 5 保持不变\n" +
                    "    {\"startTime\": 1000, \"endTime\": 2000, \"distance\": 12}   // false -> 0\n" +
                    "]\n")
    }
    println(list)

}

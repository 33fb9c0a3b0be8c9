package com.calraro.extension

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi writes a Pair<Long, Long> as the two-element array [first, second].
 */
class PairAdapter {
    @ToJson
    fun toJson(pair: Pair<Long, Long>): List<Long> = listOf(pair.first, pair.second)

    @FromJson
    fun fromJson(list: List<Long>): Pair<Long, Long> = Pair(list[0], list[1])
}

/**
 * The same for Pair<Int, Int>.
 */
class PairAdapterInt {
    @ToJson
    fun toJson(pair: Pair<Int, Int>): List<Int> = listOf(pair.first, pair.second)

    @FromJson
    fun fromJson(list: List<Int>): Pair<Int, Int> = Pair(list[0], list[1])
}

/*
 * Moshi adapter that stores SportsType as its Int value and rebuilds it through
 * SportsType.formatValue when reading.
 */
package com.dorrerix.footprint.util

import com.calraro.storage.entity.SportsType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SportsTypeAdapter {

    @FromJson
    fun fromJson(value: Int): SportsType {
        return SportsType.formatValue(value)
    }

    @ToJson
    fun toJson(type: SportsType): Int {
        return type.value
    }
}

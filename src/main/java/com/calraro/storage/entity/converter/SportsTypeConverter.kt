/*
 * Lets Room store SportsType as an integer column by writing its value field and mapping it back
 * with SportsType.formatValue.
 */
package com.calraro.storage.entity.converter

import androidx.room.TypeConverter
import com.calraro.storage.entity.SportsType

class SportsTypeConverter {
    @TypeConverter
    fun intToSportsType(value: Int): SportsType {
        return SportsType.formatValue(value)
    }

    @TypeConverter
    fun sportsTypeToInt(type: SportsType): Int {
        return type.value
    }
}

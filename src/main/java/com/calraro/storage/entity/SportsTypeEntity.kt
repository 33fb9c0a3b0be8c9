/*
 * Defines a Room row in sports_type_table that is also Parcelable and has a generated Moshi
 * adapter. SportsTypeConverter is registered for column conversion, and color is stored in a
 * column named titleColor with default 0.
 */
package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.SportsTypeConverter
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
@Entity(tableName = "sports_type_table")
@TypeConverters(SportsTypeConverter::class)
data class SportsTypeEntity(
    var type: SportsType = SportsType.Unknown,
    @PrimaryKey(autoGenerate = true) var id: Long = 0L,
    var title: String = "",
    var dataNum: Int = 0,
    var isUse: Boolean = false,
    var icon: String = "",
    var colorSlider: Float = 0f,
    @ColumnInfo(name = "titleColor", defaultValue = "0") var color: Int = 0,
) : Parcelable {

    /**
     * Room does not store this field, and because it sits outside the primary constructor,
     * Parcelize does not carry it either.
     */
    @Ignore
    var isSelect = false
}

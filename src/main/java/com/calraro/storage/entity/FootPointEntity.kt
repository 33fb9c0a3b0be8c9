/*
 * Defines the Room row type for the footpoint table: one recorded location fix with its address
 * details and a sports type. The sports type is turned into a column by SportsTypeConverter, and
 * the class is Parcelable so a row can be passed in Android bundles.
 */
package com.calraro.storage.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.SportsTypeConverter
import android.os.Parcelable
import com.calraro.storage.model.BaseLocationEntity
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so the class can be built with no arguments. Leaving locationId at
 * 0 lets Room assign a new id on insert, and dayTime is stored in the column named date.
 */
@Parcelize
@Entity(tableName = "footpoint")
@TypeConverters(SportsTypeConverter::class)
data class FootPointEntity(
    @PrimaryKey(autoGenerate = true) override var locationId: Long = 0L,
    override var accuracy: Float = 0f,
    var adCode: String = "",
    var address: String = "",
    override var altitude: Double = 0.0,
    override var bearing: Float = 0f,
    var city: String = "",
    var cityCode: String = "",
    var coordType: String = "",
    var country: String = "",
    var description: String = "",
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    var provider: String = "",
    override var speed: Float = 0f,
    var street: String = "",
    var streetNum: String = "",
    @ColumnInfo(name = "date") override var dayTime: Long = 0L,
    override var geoTime: Long = 0L,
    var type: SportsType = SportsType.Unknown
) : BaseLocationEntity(), Parcelable

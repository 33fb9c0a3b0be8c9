package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.SportsTypeConverter
import com.calraro.storage.model.BaseLocationEntity

/**
 * A point recorded during a sport, with the sport's type.
 */
@Entity(tableName = "sports_location_table")
@TypeConverters(SportsTypeConverter::class)
data class SportsLocationEntity(
    @PrimaryKey(autoGenerate = true) override var locationId: Long = 0L,
    override var accuracy: Float = 0f,
    override var altitude: Double = 0.0,
    override var bearing: Float = 0f,
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    override var speed: Float = 0f,
    override var dayTime: Long = 0L,
    override var geoTime: Long = 0L,
    var type: SportsType = SportsType.Unknown
) : BaseLocationEntity()

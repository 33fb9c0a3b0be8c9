/*
 * Room row in the today_history table that stores one location fix with its address details, keyed
 * by locationId and supplying the fields BaseLocationEntity declares.
 */
package com.calraro.storage.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.calraro.storage.model.BaseLocationEntity

@Entity(tableName = "today_history")
data class TodayLocationEntity(
    @PrimaryKey override var locationId: Long = 0,
    override var accuracy: Float = 0F,
    var adCode: String = "",
    var address: String = "",
    override var altitude: Double = 0.0,
    override var bearing: Float = 0F,
    var city: String = "",
    var cityCode: String = "",
    var coordType: String = "",
    var country: String = "",
    var description: String = "",
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    var provider: String = "",
    override var speed: Float = 0F,
    var street: String = "",
    var streetNum: String = "",
    override var dayTime: Long = 0L,
    @ColumnInfo(name = "date_time") override var geoTime: Long = 0L
):BaseLocationEntity()

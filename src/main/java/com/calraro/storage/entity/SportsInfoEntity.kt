package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.SportsTypeConverter
import com.squareup.moshi.JsonClass

/**
 * 运动信息 实体
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "sports_info_table")
@TypeConverters(SportsTypeConverter::class)
data class SportsInfoEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var type: SportsType = SportsType.All,
    var icon: String = "",
    var colorSlider: Float = 0F,
    @ColumnInfo(defaultValue = "") var title: String = "",
    var startTime: Long = 0,
    var endTime: Long = 0,
    var mileage: Float = 0F,
    var duration: Long = 0,
    var maxSpeed: Float = 0F,
    var averageSpeed: Float = 0F,
    val trackImage: String = "",
    /**
     * 爬升
     */
    var climb: Float = 0F,
    var falling: Float = 0F,
    var pauseTotal: Long = 0,
    val dataUrl: String = "",
    /**
     * 步数
     */
    var numberOfSteps: Int = 0,
    /**
     * 日期
     */
    var date: Int = 0,

    var currentSpeed: Float = 0F

)

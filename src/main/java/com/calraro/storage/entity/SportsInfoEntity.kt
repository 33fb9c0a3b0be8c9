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
@Entity(tableName = "sport_info")
@TypeConverters(SportsTypeConverter::class)
data class SportsInfoEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var type: SportsType = SportsType.All,
    var icon: String = "",
    var colorSlider: Float = 0F,
    @ColumnInfo(defaultValue = "") var title: String = "",
    @ColumnInfo(name = "start_time") var startTime: Long = 0,
    @ColumnInfo(name = "end_time") var endTime: Long = 0,
    var mileage: Float = 0F,
    var duration: Long = 0,
    @ColumnInfo(name = "max_speed") var maxSpeed: Float = 0F,
    @ColumnInfo(name = "average_speed") var averageSpeed: Float = 0F,
    @ColumnInfo(name = "analysis_result_url") val trackImage: String = "",
    /**
     * 爬升
     */
    var climb: Float = 0F,
    @ColumnInfo(name = "fall") var falling: Float = 0F,
    var pauseTotal: Long = 0,
    @ColumnInfo(name = "data_url") val dataUrl: String = "",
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

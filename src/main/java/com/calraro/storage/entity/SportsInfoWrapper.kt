/*
 * Holds one sports track record: its type, timing, distance, speeds, climb and fall, steps and
 * file paths. Properties marked @ColumnInfo are read from snake_case columns, and two of them take
 * other names: trackImage comes from analysis_result_url and falling comes from fall.
 */
package com.calraro.storage.entity

import androidx.room.ColumnInfo
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.SportsTypeConverter

/**
 * Room applies the converters registered here to this class's fields. Every constructor parameter
 * has a default, so Kotlin also emits a no-argument constructor. trackImage and dataUrl are val,
 * so they are set only at construction.
 */
@TypeConverters(SportsTypeConverter::class)
data class SportsInfoWrapper(
    var id: Long = 0,
    var type: SportsType = SportsType.All,
    //轨迹图标
    var icon: String = "",
    //轨迹填充色
    var colorSlider: Float = 0f,
    //行走轨迹开始时间
    @ColumnInfo(name = "start_time") var startTime: Long = 0,
    //行走轨迹停止时间
    @ColumnInfo(name = "end_time") var endTime: Long = 0,
    //行走距离
    var mileage: Float = 0f,
    //运动时长
    var duration: Long = 0,
    //最大运动速度
    @ColumnInfo(name = "max_speed") var maxSpeed: Float = 0f,
    //平均速度
    @ColumnInfo(name = "average_speed") var averageSpeed: Float = 0f,
    //轨迹图片
    @ColumnInfo(name = "analysis_result_url") val trackImage: String = "",
    //总爬升
    var climb: Float = 0f,
    //总下降
    @ColumnInfo(name = "fall") var falling: Float = 0f,
    //暂停总时长
    var pauseTotal: Long = 0,
    //轨迹文件路径
    @ColumnInfo(name = "data_url") val dataUrl: String = "",
    //步数
    var numberOfSteps: Int = 0,
    //日期
    var date: Int = 0,
    //当前速度
    var currentSpeed: Float = 0f,
    //运动标题
    var title: String = ""
)

package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

/**
 * 运动信息 实体
 */
@JsonClass(generateAdapter = true)
data class SportsInfoEntity(
    var id: Long = 0,
    var type: SportsType = SportsType.All,
    var icon: String = "",
    var colorSlider: Float = 0F,
    var title: String = "",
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

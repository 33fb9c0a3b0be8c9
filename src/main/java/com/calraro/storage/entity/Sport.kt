/*
 * Holds one recorded sport session as a BaseCloudData record that Moshi serializes to and from
 * JSON.
 */
package com.calraro.storage.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates an adapter for this class at compile time, so a field missing from the JSON
 * takes its constructor default, such as type -1 or version "1.0".
 */
@JsonClass(generateAdapter = true)
data class Sport(
    // 运动开始时间
    val startTime: Long = 0,
    // 运动结束时间
    val endTime: Long = 0,
    // 运动类型
    val type: Int = -1,
    // 运动里程
    val mileage: Float = 0f,
    // 持续时间
    var duration: Float = 0f,
    // 最大速度
    var maxSpeed: Float = 0f,
    // 平均速度
    var averageSpeed: Float = 0f,
    // 提升
    var climb: Float = 0f,
    // 下落
    var falling: Float = 0f,
    // 暂停总时间
    var pauseTotal: Float = 0f,
    var numberOfSteps: Int = 0,
    var name: String = "",
    var icon: String = "",
    var colorSlider: Float = 0f,
    var color: String = "0",
    var source: Int = 0,
    // 自定义运动
    @Json(name = "custom")
    var custom: Int = 0,
    var version: String = "1.0"
) : BaseCloudData

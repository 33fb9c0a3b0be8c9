package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

/**
 * 轨迹点缓存, 不需要[com.squareup.moshi.Json], 默认會和属性名称一样
 * 例: `@Json(name = "id") var id: String = ""`
 */
@JsonClass(generateAdapter = false)
data class SegmentCachePoint(
    /** 时间 */
    var time: Long = 0,
    /** 纬度 */
    var lat: Double = 0.0,
    /** 经度 */
    var lon: Double = 0.0,
    /** 高度 */
    var alt: Double = 0.0,
)

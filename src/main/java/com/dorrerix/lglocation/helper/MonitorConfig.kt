/*
 * Holds the monitoring thresholds with a default for every field, and is read from and written to
 * JSON by MonitorConfigJsonAdapter.
 */
package com.dorrerix.lglocation.helper

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitorConfig(
    val maxStorageCount : Int = 1000, //历史记录保存最大数量 MonitorEntity
    val minStorageCount : Int = 100, //历史记录保存最小数量 MonitorEntity
    val requestCount : Int = 1000,
    val requestValidRate : Float = 0.8f,
    val storageRate : Float = 0.1f,
    val retrySucRate : Float = 0.8f,
    val retryFailCount : Int = 3, //重试最大次数
)

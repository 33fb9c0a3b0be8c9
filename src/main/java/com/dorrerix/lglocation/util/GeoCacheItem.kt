package com.dorrerix.lglocation.util

import com.squareup.moshi.JsonClass

/**
 * Geo缓存字段
 */
@JsonClass(generateAdapter = true)
data class GeoCacheItem(
    val id: String, //地址id
    val address: String, //地址
    val timestamp: Long = System.currentTimeMillis() //缓存时间
)

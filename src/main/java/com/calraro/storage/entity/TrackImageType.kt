/*
 * Track image styles, each paired with a lowercase string value.
 */
package com.calraro.storage.entity

/**
 * 轨迹图类型
 */
enum class TrackImageType(val value: String) {
    Light("light"),
    Night("night"),
}

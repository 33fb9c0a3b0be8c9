/*
 * Mutable pair of start and end times, annotated for Moshi JSON.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class TimeGap(
    var startTime: Long,
    var endTime: Long
)

/*
 * Groups a list of locations with a start and end time.
 */
package com.calraro.storage.entity

import com.calraro.storage.model.BaseLocationEntity

data class SportsLocationWithTime(
    val startTime: Long,
    val endTime: Long,
    val locations: List<BaseLocationEntity>
)

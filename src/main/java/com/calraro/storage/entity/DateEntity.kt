package com.calraro.storage.entity

/**
 * Every field has a default, so DateEntity() has zero id and date, empty time and both flags
 * false.
 */
data class DateEntity(
    var id: Long = 0L,
    var date: Long = 0L,
     var time: String = "",
     var isFilter: Boolean =false,
     var isPointProcessed: Boolean = false
)

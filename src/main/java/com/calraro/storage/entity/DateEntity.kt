package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo

/**
 * Every field has a default, so DateEntity() has zero id and date, empty time and both flags
 * false.
 */
@Entity(tableName = "date")
data class DateEntity(
    @PrimaryKey var id: Long = 0L,
    var date: Long = 0L,
     var time: String = "",
     @ColumnInfo(name = "is_filter") var isFilter: Boolean =false,
     @ColumnInfo(name = "is_point_processed") var isPointProcessed: Boolean = false
)

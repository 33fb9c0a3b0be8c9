package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo

/**
 * Every field has a default, so DateEntity() has zero id and date, empty time and both flags
 * false.
 */
@Entity(tableName = "date_table")
data class DateEntity(
    @PrimaryKey var id: Long = 0L,
    var date: Long = 0L,
     var time: String = "",
     var isFilter: Boolean =false,
     @ColumnInfo(defaultValue = "0") var isPointProcessed: Boolean = false
)

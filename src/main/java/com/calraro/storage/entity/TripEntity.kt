package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so JSON missing any key still parses.
 */
@Parcelize
@JsonClass(generateAdapter = true)
@Entity(tableName = "trip_table")
data class TripEntity(
    var startTime: Long = 0,
    var endTime: Long = 0,
    @PrimaryKey var createTime: Long = 0,
    var tripName: String = "",
    var distance: Long = 0,
    var thumb: String = ""
) : Parcelable

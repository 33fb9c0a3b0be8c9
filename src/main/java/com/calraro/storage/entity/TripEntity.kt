/*
 * Holds one trip's times, name, distance and thumb as a Room row, a Parcelable and a Moshi JSON
 * type.
 */
package com.calraro.storage.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * createTime is the primary key, and tripName maps to the column title, but JSON uses the key
 * tripName.
 */
@Parcelize
@JsonClass(generateAdapter = true)
@Entity(tableName = "trip_infos")
data class TripEntity(
    @ColumnInfo(name = "start_time") var startTime: Long = 0,
    @ColumnInfo(name = "end_time") var endTime: Long = 0,
    @PrimaryKey var createTime: Long = 0,
    @ColumnInfo(name = "title") var tripName: String = "",
    var distance: Long = 0,
    var thumb: String = ""
) : Parcelable

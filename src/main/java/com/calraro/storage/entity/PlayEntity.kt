package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One track of the playback: the rows PlayDao.getLocationsFromTrack reads, start and end as
 * SQLite date-time text.
 */
@Entity(tableName = "track")
data class PlayEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0L,
    var start: String = "",
    var end: String = ""
)

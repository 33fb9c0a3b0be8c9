package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the filtered track points: FilterLocationDao keeps them as
 * TrackLocationEntity rows (filter_location, the table its queries name).
 */
typealias FilterEntity = TrackLocationEntity

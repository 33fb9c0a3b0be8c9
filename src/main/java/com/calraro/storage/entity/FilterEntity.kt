package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the filtered track points: FilterLocationDao keeps them as
 * TrackLocationEntity rows (track_location_table, MigrateUtil.MIGRATION_1_2).
 */
typealias FilterEntity = TrackLocationEntity

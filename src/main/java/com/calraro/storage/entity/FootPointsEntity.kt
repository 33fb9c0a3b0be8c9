package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the processed points: FootPointsDao keeps them as
 * FootPointEntity rows (processed_location_table, LocationDataBase_AutoMigration_8_9_Impl).
 */
typealias FootPointsEntity = FootPointEntity

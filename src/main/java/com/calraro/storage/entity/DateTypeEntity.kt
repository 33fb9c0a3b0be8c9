package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the recorded days: DateDao keeps them as DateEntity rows
 * (date_table, MigrateUtil.MIGRATION_1_2 and LocationDataBase_AutoMigration_8_9_Impl).
 */
typealias DateTypeEntity = DateEntity

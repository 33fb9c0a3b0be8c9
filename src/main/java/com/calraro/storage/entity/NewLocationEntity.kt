package com.calraro.storage.entity

/**
 * The second location table LocationDataBase lists beside LocationEntity (new_location_table):
 * the first-version points, which LocationDao reads and writes as OldLocationEntity rows
 * (location_table, MigrateUtil.MIGRATION_4_5 and MIGRATION_6_7) until they are moved to the new table.
 */
typealias NewLocationEntity = OldLocationEntity

package com.calraro.storage.entity

/**
 * The second location table LocationDataBase lists beside LocationEntity (location): the
 * first-version points, which LocationDao writes as OldLocationEntity rows in location_table (as in
 * MigrateUtil.MIGRATION_4_5 and MIGRATION_6_7; two entities cannot share one table) until they are
 * moved to the new table. LocationDao's queries read the location table.
 */
typealias NewLocationEntity = OldLocationEntity

/*
 * Upgrades schema 8 to 9 by adding a flag column to date_table and to track_location_table, then
 * creating processed_location_table.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_8_9_Impl extends Migration {
  public LocationDataBase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given. Here that
    // default of 0 fills every existing date row.
    db.execSQL("ALTER TABLE `date_table` ADD COLUMN `isPointProcessed` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `track_location_table` ADD COLUMN `end` INTEGER NOT NULL DEFAULT 0");
    // The table is created only if it is absent. An existing table with this name is kept as it
    // is, and its columns are not checked against this list.
    db.execSQL("CREATE TABLE IF NOT EXISTS `processed_location_table` (`locationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accuracy` REAL NOT NULL, `adCode` TEXT NOT NULL, `address` TEXT NOT NULL, `altitude` REAL NOT NULL, `bearing` REAL NOT NULL, `city` TEXT NOT NULL, `cityCode` TEXT NOT NULL, `coordType` TEXT NOT NULL, `country` TEXT NOT NULL, `description` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `provider` TEXT NOT NULL, `speed` REAL NOT NULL, `street` TEXT NOT NULL, `streetNum` TEXT NOT NULL, `dayTime` INTEGER NOT NULL, `geoTime` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
  }
}

/*
 * Upgrades schema 9 to 10 by creating new_location_table. The migrations to 11 and 13 extend this
 * table with ALTER TABLE, and the migration to 14 rebuilds it.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_9_10_Impl extends Migration {
  public LocationDataBase_AutoMigration_9_10_Impl() {
    // Room applies this step when a database at version 9 has to reach 10, chaining it with the
    // neighbouring version steps.
    super(9, 10);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `new_location_table` (`locationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accuracy` REAL NOT NULL, `adCode` TEXT NOT NULL, `address` TEXT NOT NULL, `altitude` REAL NOT NULL, `bearing` REAL NOT NULL, `city` TEXT NOT NULL, `cityCode` TEXT NOT NULL, `coordType` TEXT NOT NULL, `country` TEXT NOT NULL, `description` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `provider` TEXT NOT NULL, `speed` REAL NOT NULL, `street` TEXT NOT NULL, `streetNum` TEXT NOT NULL, `dayTime` INTEGER NOT NULL, `geoTime` INTEGER NOT NULL, `netWorkStatus` INTEGER NOT NULL, `appStatus` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
  }
}

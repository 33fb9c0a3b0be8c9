/*
 * Rebuilds new_location_table for schema 14, adding a nullable groupTime column with a unique
 * index and a deviceId column that defaults to ''. The steps copy the rows into a temporary table,
 * drop the original, rename the copy into its place and only then build the index, so each
 * statement relies on the one before it.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_13_14_Impl extends Migration {
  public LocationDataBase_AutoMigration_13_14_Impl() {
    super(13, 14);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_new_location_table` (`locationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accuracy` REAL NOT NULL, `adCode` TEXT NOT NULL, `address` TEXT NOT NULL, `altitude` REAL NOT NULL, `bearing` REAL NOT NULL, `city` TEXT NOT NULL, `cityCode` TEXT NOT NULL, `coordType` TEXT NOT NULL, `country` TEXT NOT NULL, `description` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `provider` TEXT NOT NULL, `speed` REAL NOT NULL, `street` TEXT NOT NULL, `streetNum` TEXT NOT NULL, `dayTime` INTEGER NOT NULL, `geoTime` INTEGER NOT NULL, `netWorkStatus` INTEGER NOT NULL, `appStatus` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `locateType` INTEGER NOT NULL DEFAULT 0, `networkName` TEXT NOT NULL DEFAULT '', `groupTime` INTEGER, `deviceId` TEXT NOT NULL DEFAULT '')");
    // groupTime and deviceId are left out of both column lists, so every copied row gets a NULL
    // groupTime and a deviceId of ''. locationId is copied, so existing ids are kept.
    db.execSQL("INSERT INTO `_new_new_location_table` (`locationId`,`accuracy`,`adCode`,`address`,`altitude`,`bearing`,`city`,`cityCode`,`coordType`,`country`,`description`,`latitude`,`longitude`,`provider`,`speed`,`street`,`streetNum`,`dayTime`,`geoTime`,`netWorkStatus`,`appStatus`,`activity`,`status`,`type`,`locateType`,`networkName`) SELECT `locationId`,`accuracy`,`adCode`,`address`,`altitude`,`bearing`,`city`,`cityCode`,`coordType`,`country`,`description`,`latitude`,`longitude`,`provider`,`speed`,`street`,`streetNum`,`dayTime`,`geoTime`,`netWorkStatus`,`appStatus`,`activity`,`status`,`type`,`locateType`,`networkName` FROM `new_location_table`");
    db.execSQL("DROP TABLE `new_location_table`");
    db.execSQL("ALTER TABLE `_new_new_location_table` RENAME TO `new_location_table`");
    // The index is created after the rename so that it is attached to the final table name. SQLite
    // allows many NULLs in a unique index, so the migrated rows, which all have a NULL groupTime,
    // do not collide.
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `groupTime_idx` ON `new_location_table` (`groupTime`)");
  }
}

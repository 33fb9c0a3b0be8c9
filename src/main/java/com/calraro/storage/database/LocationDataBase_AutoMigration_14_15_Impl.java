/*
 * Upgrades schema 14 to 15 by creating trip_table, leaving the existing tables alone.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_14_15_Impl extends Migration {
  public LocationDataBase_AutoMigration_14_15_Impl() {
    super(14, 15);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // createTime is the primary key, so two trips with the same createTime cannot both be stored.
    db.execSQL("CREATE TABLE IF NOT EXISTS `trip_table` (`startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `tripName` TEXT NOT NULL, `distance` INTEGER NOT NULL, `thumb` TEXT NOT NULL, PRIMARY KEY(`createTime`))");
  }
}

/*
 * Upgrades schema 17 to 18 by creating trajectory_segment and an index over its start and end
 * times.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_17_18_Impl extends Migration {
  public LocationDataBase_AutoMigration_17_18_Impl() {
    super(17, 18);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `trajectory_segment` (`segmentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `speed` REAL NOT NULL, `maxSpeed` REAL NOT NULL, `distance` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `type` INTEGER NOT NULL, `level` INTEGER NOT NULL, `points` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
    // The index is ordered by startTime and then endTime. SQLite can therefore use it for lookups
    // on startTime alone or on both columns, but not on endTime alone.
    db.execSQL("CREATE INDEX IF NOT EXISTS `startTime_endTime_idx` ON `trajectory_segment` (`startTime`, `endTime`)");
  }
}

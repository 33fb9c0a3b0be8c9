/*
 * Rebuilds sports_type_table and sports_info_table for schema 16. Each table is rebuilt by
 * creating a temporary table, copying the old rows into it, dropping the original and renaming the
 * copy. sports_type_table gains a color column and sports_info_table gains a title column. The two
 * rebuilds do not depend on each other and use different temporary names.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_15_16_Impl extends Migration {
  public LocationDataBase_AutoMigration_15_16_Impl() {
    super(15, 16);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_sports_type_table` (`type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `title` TEXT NOT NULL, `dataNum` INTEGER NOT NULL, `isUse` INTEGER NOT NULL, `icon` TEXT NOT NULL, `colorSlider` REAL NOT NULL, `color` INTEGER NOT NULL DEFAULT -1)");
    // Only six columns are copied, so color takes its default of -1 in every old row.
    db.execSQL("INSERT INTO `_new_sports_type_table` (`type`,`title`,`dataNum`,`isUse`,`icon`,`colorSlider`) SELECT `type`,`title`,`dataNum`,`isUse`,`icon`,`colorSlider` FROM `sports_type_table`");
    // The drop must come before the rename, because the target name is taken until the old table
    // is gone.
    db.execSQL("DROP TABLE `sports_type_table`");
    db.execSQL("ALTER TABLE `_new_sports_type_table` RENAME TO `sports_type_table`");
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_sports_info_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `icon` TEXT NOT NULL, `colorSlider` REAL NOT NULL, `title` TEXT NOT NULL DEFAULT '', `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `mileage` REAL NOT NULL, `duration` INTEGER NOT NULL, `maxSpeed` REAL NOT NULL, `averageSpeed` REAL NOT NULL, `trackImage` TEXT NOT NULL, `climb` REAL NOT NULL, `falling` REAL NOT NULL, `pauseTotal` INTEGER NOT NULL, `dataUrl` TEXT NOT NULL, `numberOfSteps` INTEGER NOT NULL, `date` INTEGER NOT NULL, `currentSpeed` REAL NOT NULL)");
    // title is missing from both lists, so every migrated row gets a title of ''. id is copied, so
    // rows keep their ids.
    db.execSQL("INSERT INTO `_new_sports_info_table` (`id`,`type`,`icon`,`colorSlider`,`startTime`,`endTime`,`mileage`,`duration`,`maxSpeed`,`averageSpeed`,`trackImage`,`climb`,`falling`,`pauseTotal`,`dataUrl`,`numberOfSteps`,`date`,`currentSpeed`) SELECT `id`,`type`,`icon`,`colorSlider`,`startTime`,`endTime`,`mileage`,`duration`,`maxSpeed`,`averageSpeed`,`trackImage`,`climb`,`falling`,`pauseTotal`,`dataUrl`,`numberOfSteps`,`date`,`currentSpeed` FROM `sports_info_table`");
    db.execSQL("DROP TABLE `sports_info_table`");
    db.execSQL("ALTER TABLE `_new_sports_info_table` RENAME TO `sports_info_table`");
  }
}

/*
 * Moves the database from schema 10 to 11 by adding a locateType column to new_location_table and
 * creating album_picture_table.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_10_11_Impl extends Migration {
  public LocationDataBase_AutoMigration_10_11_Impl() {
    super(10, 11);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // Existing rows get locateType 0, because SQLite adds a NOT NULL column only when it has a
    // default.
    db.execSQL("ALTER TABLE `new_location_table` ADD COLUMN `locateType` INTEGER NOT NULL DEFAULT 0");
    // The backticks let the column named delete, an SQL keyword, be used as an identifier.
    db.execSQL("CREATE TABLE IF NOT EXISTS `album_picture_table` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `imagePath` TEXT NOT NULL, `modifyDate` INTEGER NOT NULL, `altitude` REAL NOT NULL, `delete` INTEGER NOT NULL, PRIMARY KEY(`id`))");
  }
}

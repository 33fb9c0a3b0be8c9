/*
 * Rebuilds sports_type_table for schema 17, changing the default of color from -1 to 0 while
 * keeping every column.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_16_17_Impl extends Migration {
  public LocationDataBase_AutoMigration_16_17_Impl() {
    super(16, 17);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_sports_type_table` (`type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `title` TEXT NOT NULL, `dataNum` INTEGER NOT NULL, `isUse` INTEGER NOT NULL, `icon` TEXT NOT NULL, `colorSlider` REAL NOT NULL, `color` INTEGER NOT NULL DEFAULT 0)");
    // All eight columns, color included, are copied, so existing rows keep their stored color, for
    // example -1 from the previous migration. Only rows inserted later without a color get 0.
    db.execSQL("INSERT INTO `_new_sports_type_table` (`type`,`id`,`title`,`dataNum`,`isUse`,`icon`,`colorSlider`,`color`) SELECT `type`,`id`,`title`,`dataNum`,`isUse`,`icon`,`colorSlider`,`color` FROM `sports_type_table`");
    db.execSQL("DROP TABLE `sports_type_table`");
    db.execSQL("ALTER TABLE `_new_sports_type_table` RENAME TO `sports_type_table`");
  }
}

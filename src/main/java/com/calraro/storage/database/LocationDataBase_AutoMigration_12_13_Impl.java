/*
 * Upgrades schema 12 to 13 by adding two NOT NULL columns whose defaults fill the rows already
 * stored.
 */
package com.calraro.storage.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class LocationDataBase_AutoMigration_12_13_Impl extends Migration {
  public LocationDataBase_AutoMigration_12_13_Impl() {
    super(12, 13);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `new_location_table` ADD COLUMN `networkName` TEXT NOT NULL DEFAULT ''");
    // Each existing address row gets radius 500.0.
    db.execSQL("ALTER TABLE `address_table` ADD COLUMN `radius` REAL NOT NULL DEFAULT 500.0");
  }
}

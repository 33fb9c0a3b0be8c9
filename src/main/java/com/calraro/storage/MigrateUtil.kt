/*
 * Holds Room Migration objects that step the schema from version 1 to 8 and from 11 to 12, plus
 * the helpers they share. The 1→2 step builds its DDL from a column-name-to-type-word map, written
 * by hand or derived by reflection through createMap, and turned into SQL by createTable. Later
 * steps run literal SQL: they create the sports tables with a composite foreign key, add a type
 * column to location_table, reset filter state, back-fill location types from sports time ranges,
 * and seed default rows through prepareSportsTypes and prepareAddresses. Each object declares its
 * own start and end version, and Room runs the ones needed in sequence.
 */
package com.calraro.storage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.IconEnum
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TodayLocationEntity
import com.calraro.storage.entity.TrackLocationEntity

object MigrateUtil {
    /**
     * The two location tables take their columns from the entity classes' declared fields at run
     * time. Their schema therefore follows whatever fields those classes have, not a fixed
     * snapshot of version 2.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Type words must match the ones createTable recognizes; here both "long" and
            // "boolean" become integer not null.
            var columns = mapOf("id" to "long", "date" to "long", "isFilter" to "boolean")
            database.execSQL(createTable("date_table", "id", columns))
            columns = createMap(TodayLocationEntity::class.java)
            database.execSQL(createTable("today_location_table", "locationId", columns))
            columns = createMap(TrackLocationEntity::class.java)
            database.execSQL(createTable("track_location_table", "locationId", columns))
        }
    }

    /**
     * Sports types are keyed by the triple type, icon and colorSlider, and sports_info_table
     * references that whole triple. Deleting or changing a type row therefore cascades to its info
     * rows.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE `sports_type_table` (\n" +
                        "\t`type` INTEGER NOT NULL,\n" +
                        "\t`title` TEXT NOT NULL,\n" +
                        "\t`isUse` INTEGER NOT NULL,\n" +
                        "\t`dataNum` INTEGER NOT NULL,\n" +
                        "\t`icon` TEXT NOT NULL,\n" +
                        "\t`colorSlider` REAL Not NULL,\n" +
                        "\tPRIMARY KEY(`type`,`icon`,`colorSlider`)\n" +
                        ")"
            )
            // 运动信息表
            database.execSQL(
                "CREATE TABLE `sports_info_table` (\n" +
                        "\t`id` INTEGER NOT NULL,\n" +
                        "\t`type` INTEGER NOT NULL,\n" +
                        "\t`icon` TEXT NOT NULL,\n" +
                        "\t`colorSlider` REAL Not NULL,\n" +
                        "\t`startTime` INTEGER NOT NULL,\n" +
                        "\t`endTime` INTEGER NOT NULL,\n" +
                        "\t`mileage` REAL NOT NULL,\n" +
                        "\t`duration` INTEGER NOT NULL,\n" +
                        "\t`maxSpeed` REAL NOT NULL,\n" +
                        "\t`averageSpeed` REAL NOT NULL,\n" +
                        "\t`trackImage` TEXT NOT NULL,\n" +
                        "\t`climb` REAL NOT NULL,\n" +
                        "\t`falling` REAL NOT NULL,\n" +
                        "\t`pauseTotal` INTEGER NOT NULL,\n" +
                        "\t`dataUrl` TEXT NOT NULL,\n" +
                        "\t`numberOfSteps` INTEGER NOT NULL,\n" +
                        "\t`date` INTEGER NOT NULL,\n" +
                        "\t`currentSpeed` REAL NOT NULL,\n" +
                        "\tPRIMARY KEY(`id`),\n" +
                        "\tFOREIGN KEY(`type`,`icon`,`colorSlider`) REFERENCES `sports_type_table`(`type`,`icon`,`colorSlider`) ON DELETE CASCADE ON UPDATE CASCADE\n" +
                        ");"
            )
            // Indexes the foreign-key columns so that the child rows of a sports type can be found
            // through the index.
            database.execSQL("CREATE INDEX `type_index` ON `sports_info_table`(`type`,`icon`,`colorSlider`);")
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Seeds the default sports type rows into the table created by the 2→3 step.
            prepareSportsTypes(database)
        }
    }

    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows get type -1; the 6→7 step later overwrites it for points that fall
            // inside recorded sports time ranges.
            database.execSQL("alter table location_table add column `type` integer default -1 not null;")
        }
    }

    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Marks every date as not filtered and empties track_location_table; the 7→8 step runs
            // the same pair of statements again.
            database.execSQL("update date_table set `isFilter` = 0")
            database.execSQL("delete from track_location_table")
        }
    }

    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // All the scans and updates of this step run inside one explicit transaction.
            database.beginTransaction()
            for (sportsType in SportsType.values()) {
                // Reads every recorded session of the current sports type, checking each
                // SportsType value in turn.
                val cursor = database.query(
                    "select * from sports_info_table where `type` = ${sportsType.value}"
                )

                while (cursor.moveToNext()) {
                    // Column positions are looked up by name, so the order of columns in the
                    // select does not matter.
                    val startTimeIndex = cursor.getColumnIndex("startTime")
                    val endTimeIndex = cursor.getColumnIndex("endTime")
                    val startTime = cursor.getLong(startTimeIndex)
                    val endTime = cursor.getLong(endTimeIndex)
                    // The range is inclusive at both ends. For example, if a Walk session runs
                    // from 100 to 200 and a Run session from 200 to 300, the point with geoTime
                    // 200 keeps whichever type comes later in SportsType.values().
                    database.execSQL(
                        "update location_table set `type` = ${sportsType.value} where geoTime between $startTime and $endTime"
                    )
                }
                // Each cursor is closed before the query for the next type is opened.
                cursor.close()
            }
            database.setTransactionSuccessful()
            database.endTransaction()
        }
    }

    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Repeats the reset from the 5→6 step: every filter flag goes back to 0 and the track
            // table is cleared.
            database.execSQL("update date_table set `isFilter` = 0")
            database.execSQL("delete from track_location_table")
        }
    }

    val MIGRATION_11_12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE `address_table` (\n" +
                        "\t`id` INTEGER NOT NULL,\n" +
                        "\t`latitude` REAL NOT NULL,\n" +
                        "\t`longitude` REAL NOT NULL,\n" +
                        "\t`name` TEXT NOT NULL,\n" +
                        "\t`location` TEXT NOT NULL,\n" +
                        "\tPRIMARY KEY(`id`)\n" +
                        ")"
            )
            // Seeding runs right after creation in the same step, so ids 1 and 2 cannot collide
            // with existing rows.
            prepareAddresses(database)
        }
    }

    /**
     * Emits one "`name` type not null, " fragment per recognized type word, in map iteration
     * order, then a primary key on id. A type word outside the six handled ones adds no column.
     * For example, id long, date long and isFilter boolean give create table `date_table` (`id`
     * integer not null, `date` integer not null, `isFilter` integer not null, primary key(`id`)).
     */
    private fun createTable(name: String, id: String, map: Map<String, String>): String {
        val result = StringBuilder().append("create table `$name` (")
        map.entries.forEach {
            when (it.value) {
                "double" -> {
                    result.append("`${it.key}` real not null, ")
                }
                "string" -> {
                    result.append("`${it.key}` text not null, ")
                }
                "int" -> {
                    result.append("`${it.key}` integer not null, ")
                }
                "long" -> {
                    result.append("`${it.key}` integer not null, ")
                }
                "boolean" -> {
                    result.append("`${it.key}` integer not null, ")
                }
                "float" -> {
                    result.append("`${it.key}` real not null, ")
                }
            }
        }
        // The trailing comma and space after each column let this clause follow directly; id must
        // be one of the map's keys, or the primary key names a column that does not exist.
        result.append("primary key(`$id`))")
        return result.toString()
    }

    /**
     * Maps each field the class declares to a lowercase type word, which createTable then turns
     * into a column. Any field whose type word is not recognized there simply produces no column.
     */
    private fun <T> createMap(clazz: Class<T>): Map<String, String> {
        val declaredFields = clazz.declaredFields
        val result = mutableMapOf<String, String>()
        declaredFields.forEach {
            val key = it.name
            // Class.toString gives "class java.lang.String" for boxed types and the bare name for
            // primitives. So String becomes "string", a primitive double stays "double", and a
            // boxed java.lang.Long becomes "long".
            val value = it.type.toString().replace("class java.lang.".toRegex(), "").lowercase()
            result[key] = value
        }
        return result
    }

    /**
     * Builds a single multi-row INSERT that seeds thirteen default sports types. Only type, title,
     * dataNum and icon are read from each entity. isUse and colorSlider are written as literals:
     * isUse is 1 only for Walk, and colorSlider is always 0.0.
     */
    fun prepareSportsTypes(database: SupportSQLiteDatabase) {
        val sql = java.lang.StringBuilder()
        val sportsTypes = arrayOf(
            SportsTypeEntity(
                SportsType.Walk,
                0,
                "步行",
                0,
                true,
                IconEnum.getOldIconName(SportsType.Walk),
                0f,
                IconEnum.Walk.color
            ),
            SportsTypeEntity(
                SportsType.Run,
                0,
                "跑步",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Run),
                0f,
                IconEnum.Run.color
            ),
            SportsTypeEntity(
                SportsType.Bike,
                0,
                "单车",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Bike),
                0f,
                IconEnum.Bike.color
            ),
            SportsTypeEntity(
                SportsType.Car,
                0,
                "驾车",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Car),
                0f,
                IconEnum.Drive.color
            ),
            SportsTypeEntity(
                SportsType.Subway,
                0,
                "地铁",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Subway),
                0f,
                IconEnum.Subway.color
            ),
            SportsTypeEntity(
                SportsType.Moto,
                0,
                "摩托",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Moto),
                0f,
                IconEnum.Moto.color
            ),
            SportsTypeEntity(
                SportsType.Electric,
                0,
                "电动车",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Electric),
                0f,
                IconEnum.Electric.color
            ),
            SportsTypeEntity(
                SportsType.Train,
                0,
                "火车",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Train),
                0f,
                IconEnum.Train.color
            ),
            SportsTypeEntity(
                SportsType.Airplane,
                0,
                "飞机",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Airplane),
                0f,
                IconEnum.Airplane.color
            ),
            SportsTypeEntity(
                SportsType.Ship,
                0,
                "轮船",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Ship),
                0f,
                IconEnum.Ship.color
            ),
            SportsTypeEntity(
                SportsType.Ski,
                0,
                "滑雪",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Ski),
                0f,
                IconEnum.Skiing.color
            ),
            SportsTypeEntity(
                SportsType.HighSpeedRail,
                0,
                "高铁",
                0,
                false,
                IconEnum.getOldIconName(SportsType.HighSpeedRail),
                0f,
                IconEnum.HighSpeedRail.color
            ),
            SportsTypeEntity(
                SportsType.Bus,
                0,
                "公交",
                0,
                false,
                IconEnum.getOldIconName(SportsType.Bus),
                0f,
                IconEnum.Bus.color
            ),

            )
        // Rows are joined with a comma and a newline, and the last row ends with a semicolon, so
        // the VALUES list is well formed for any row count. Titles and icons are placed between
        // single quotes exactly as they are, so they must not contain a quote.
        sportsTypes.toList()
            .forEachIndexed { index, sportsTypeEntity ->
                run {
                    // The last-row branch always writes isUse 0. Walk keeps isUse 1 only because
                    // it is not the last entry.
                    if (index == sportsTypes.toList().lastIndex) {
                        sql.append("(${sportsTypeEntity.type.value},'${sportsTypeEntity.title}',${sportsTypeEntity.dataNum},0,'${sportsTypeEntity.icon}',0.0);")
                    } else {
                        if (sportsTypeEntity.type == SportsType.Walk) {
                            sql.append("(${sportsTypeEntity.type.value},'${sportsTypeEntity.title}',${sportsTypeEntity.dataNum},1,'${sportsTypeEntity.icon}',0.0),\n")
                        } else {
                            sql.append("(${sportsTypeEntity.type.value},'${sportsTypeEntity.title}',${sportsTypeEntity.dataNum},0,'${sportsTypeEntity.icon}',0.0),\n")
                        }
                    }
                }
            }
        // The column order here must match the order of values in each row: type, title, dataNum,
        // isUse, icon, colorSlider.
        database.execSQL("INSERT INTO sports_type_table(`type`,`title`,`dataNum`,`isUse`,`icon`,`colorSlider`) \n" +
                "VALUES " +
                "$sql")
    }

    /**
     * Seeds address_table with two default rows, ids 1 and 2, each at latitude and longitude 0.0
     * with empty location text. It uses the same comma-then-semicolon row joining as
     * prepareSportsTypes.
     */
    fun prepareAddresses(database: SupportSQLiteDatabase) {
        val sql = java.lang.StringBuilder()
        val addresses = arrayOf(
            AddressEntity(1,0.0, 0.0, "家", ""),
            AddressEntity(2,0.0, 0.0, "工作场所", ""),
        )
        addresses.toList()
            .forEachIndexed { index, address ->
                run {
                    if (index == addresses.toList().lastIndex) {
                        // For example, the last row renders as (2,0.0,0.0,'工作场所','');, while the
                        // earlier row ends with a comma.
                        sql.append("(${address.id},${address.latitude},${address.longitude},'${address.name}','${address.location}');")
                    } else {
                        sql.append("(${address.id},${address.latitude},${address.longitude},'${address.name}','${address.location}'),")
                    }
                }
            }
        database.execSQL("INSERT INTO address_table(`id`,`latitude`,`longitude`,`name`,`location`) \n" +
                "VALUES " +
                "$sql")
    }
}

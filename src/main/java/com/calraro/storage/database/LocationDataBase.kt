/*
 * Room database at version 14 over fourteen entity tables, opened as one process-wide instance
 * through getInstance. The first call builds it with the registered migrations and a creation
 * callback that seeds sports types and addresses; later calls return the cached object. The
 * companion also holds flags kept in BaseValue rather than in SQLite: isRecording,
 * isCompleteUpdate and processedDayTime. Each flag is read from BaseValue on every access and
 * written back on every assignment.
 */
package com.calraro.storage.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.SkipQueryVerification
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calraro.storage.MigrateUtil
import com.calraro.storage.dao.AddressDao
import com.calraro.storage.dao.AlbumPictureDao
import com.calraro.storage.dao.DateDao
import com.calraro.storage.dao.FilterLocationDao
import com.calraro.storage.dao.FootPointsDao
import com.calraro.storage.dao.LocationDao
import com.calraro.storage.dao.NewLocationDao
import com.calraro.storage.dao.PlayDao
import com.calraro.storage.dao.SegmentCacheDao
import com.calraro.storage.dao.SportsInfoDao
import com.calraro.storage.dao.SportsLocationDao
import com.calraro.storage.dao.SportsTypeDao
import com.calraro.storage.dao.TodayLocationDao
import com.calraro.storage.dao.TripDao
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.AlbumClusterPicture
import com.calraro.storage.entity.DateTypeEntity
import com.calraro.storage.entity.FilterEntity
import com.calraro.storage.entity.FootPointsEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.NewLocationEntity
import com.calraro.storage.entity.PlayEntity
import com.calraro.storage.entity.SegmentCacheEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsLocationEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TodayLocationEntity
import com.calraro.storage.entity.TripEntity
import com.dorrerix.base.BaseValue

@Database(
    entities = [
        LocationEntity::class, SportsTypeEntity::class, FilterEntity::class, SportsInfoEntity::class,
        SportsLocationEntity::class, AddressEntity::class, NewLocationEntity::class,
        FootPointsEntity::class, TripEntity::class, DateTypeEntity::class, PlayEntity::class,AlbumClusterPicture::class,
        SegmentCacheEntity::class, TodayLocationEntity::class
    ],
    version = 14
)
// Some of the DAOs' queries name tables and columns no entity holds (city, area, sports_types,
// location_city_relationship, line_id, ...): Room's check would refuse them at build time; SQLite
// refuses them when they run.
@SkipQueryVerification
abstract class LocationDataBase : RoomDatabase() {
    companion object {
        private const val DB_NAME = "location_db"

        @Volatile
        private var dataBase: LocationDataBase? = null


        var isRecording: Boolean
            set(value) = BaseValue.save("isRecording", value)
            get() {
                // Reads true until something has saved the key.
                return BaseValue.get("isRecording", true)
            }


        /**
         * Reads false until saved; completeUpdate, completeUpdateOf and completeUpdateTo reach the
         * same key.
         */
        var isCompleteUpdate: Boolean
            set(value) = BaseValue.save("isCompleteUpdate", value)
            get() {
                return BaseValue.get("isCompleteUpdate", false)
            }

        // The other forms in which callers use these two.
        var completeUpdate: Boolean
            @JvmName("completeUpdateOf") get() = isCompleteUpdate
            @JvmName("completeUpdateTo") set(value) { isCompleteUpdate = value }
        @JvmName("recordingTo") fun setRecording(value: Boolean) { isRecording = value }
        @JvmName("recordingOf") fun isRecording(): Boolean = isRecording


        var processedDayTime: Long
            set(value) = BaseValue.save("processed_day_time", value)
            get() {
                // Returns 0 when the key was never saved.
                return BaseValue.get("processed_day_time", 0L)
            }


        fun getInstance(context: Context): LocationDataBase {
            // Double-checked locking: the unlocked read avoids synchronizing once the instance
            // exists. The second read inside the lock stops two threads that both saw null from
            // building two databases.
            return dataBase ?: synchronized(this) {
                // Room chains these steps from the file's stored version up to 14. Only 1→2
                // through 7→8 and 11→12 are registered here.
                dataBase ?: Room.databaseBuilder(
                    context,
                    LocationDataBase::class.java,
                    DB_NAME
                ).addMigrations(MigrateUtil.MIGRATION_1_2).addMigrations(MigrateUtil.MIGRATION_2_3)
                    .addMigrations(MigrateUtil.MIGRATION_3_4)
                    .addMigrations(MigrateUtil.MIGRATION_4_5)
                    .addMigrations(MigrateUtil.MIGRATION_5_6)
                    .addMigrations(MigrateUtil.MIGRATION_6_7)
                    .addMigrations(MigrateUtil.MIGRATION_7_8)
                    .addMigrations(MigrateUtil.MIGRATION_11_12)
                    .addCallback(object : Callback() {
                        // Runs only when the database file is first created, not on a later open
                        // or upgrade, so the seeding below reaches only new databases.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            MigrateUtil.prepareSportsTypes(db)
                            MigrateUtil.prepareAddresses(db)
                        }
                    })
                    .build()
                    .also { dataBase = it }
            }
        }
    }

    /**
     * Room's generated subclass implements each DAO getter below.
     */
    abstract fun locationDao(): LocationDao

    abstract fun sportsTypeDao(): SportsTypeDao

    abstract fun filterLocationDao(): FilterLocationDao

    abstract fun sportsInfoDao(): SportsInfoDao

    abstract fun sportsLocationDao(): SportsLocationDao

    abstract fun addressDao(): AddressDao

    abstract fun newLocationDao(): NewLocationDao

    abstract fun footPointsDao(): FootPointsDao

    abstract fun tripDao(): TripDao

    abstract fun dateDao(): DateDao

    abstract fun playDao(): PlayDao

    abstract fun segmentCacheDao(): SegmentCacheDao

    abstract fun todayLocationDao(): TodayLocationDao

    abstract fun albumPictureDao(): AlbumPictureDao
}

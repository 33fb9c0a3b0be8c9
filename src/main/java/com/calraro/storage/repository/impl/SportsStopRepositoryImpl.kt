/*
 * Serves sports-stop data from the LocationDataBase singleton through three DAOs: one for
 * locations, one for per-stop info and one for types. Location reads choose between two DAO
 * queries based on a database-wide flag. Writes and the type lookup run inside runOnIO and catch
 * every Throwable, logging it at debug level through Timber instead of passing it to the caller.
 * The info Flow is handed straight through from the DAO.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.dao.SportsInfoDao
import com.calraro.storage.dao.SportsLocationDao
import com.calraro.storage.dao.SportsTypeDao
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.repository.SportsStopRepository
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

class SportsStopRepositoryImpl(context: Context) : SportsStopRepository {

    /**
     * All three DAOs come from the same instance returned by getInstance and are resolved once,
     * when the repository is constructed.
     */
    private val locationDao: SportsLocationDao = LocationDataBase.getInstance(context).sportsLocationDao()
    private val infoDao: SportsInfoDao = LocationDataBase.getInstance(context).sportsInfoDao()
    private val typeDao: SportsTypeDao = LocationDataBase.getInstance(context).sportsTypeDao()

    // The V2 query is used once the database update has completed.
    override suspend fun getLocations(start: Long, end: Long): List<BaseLocationEntity> {
        // The flag is read on every call, so a change to it applies to the next query without
        // rebuilding the repository.
        return if (!LocationDataBase.isCompleteUpdate) {
            locationDao.getSportsLocation(start, end)
        } else {
            locationDao.getSportsLocationV2(start, end)
        }
    }

    /**
     * No runOnIO or try/catch here, so any failure reaches the collector instead of being logged
     * in this class.
     */
    override fun getInfo(id: Long): Flow<Map<SportsTypeEntity, SportsInfoEntity>> = infoDao.getInfo(id)

    override suspend fun modifyType(id: Long, type: SportsTypeEntity) {
        runOnIO {
            try {
                // Only the type's title is passed to the DAO; other fields of SportsTypeEntity are
                // not written.
                infoDao.modifyType(id, type.title)
            } catch (e: Throwable) {
                Timber.tag("SportsStopRepositoryImpl").d("modifyType error :${e.message}")
            }

        }
    }

    override suspend fun insertCoverPath(id: Long, path: String) {
        runOnIO {
            try {
                infoDao.createCover(id, path)
            } catch (e: Throwable) {
                Timber.tag("SportsStopRepositoryImpl").d("insertCoverPath error :${e.message}")
            }
        }
    }

    override suspend fun getAllType(): List<SportsTypeEntity> {
        return runOnIO {
            try {
                typeDao.getUseType()
            } catch (e: Throwable) {
                Timber.tag("SportsStopRepositoryImpl").d("getAllType error :${e.message}")
                // On failure callers get an empty list, so an empty result can mean either no
                // types or an error.
                emptyList()
            }
        }
    }

    override suspend fun deleteInfo(info: SportsInfoEntity) {
        runOnIO {
            try {
                // Only the id is used; the rest of the entity is ignored.
                infoDao.deleteInfo(info.id)
            } catch (e: Throwable) {
                Timber.tag("SportsStopRepositoryImpl").d("deleteInfo error :${e.message}")
            }
        }
    }

    override suspend fun updateInfo(info: SportsInfoEntity) {
        runOnIO {
            try {
                // Passes the six metric fields keyed by info.id; any other entity fields are not
                // sent to the DAO.
                infoDao.updateInfo(
                    info.id,
                    info.duration,
                    info.mileage,
                    info.maxSpeed,
                    info.averageSpeed,
                    info.climb,
                    info.falling
                )
            } catch (e: Throwable) {
                Timber.tag("SportsStopRepositoryImpl").d("updateInfo error :${e.message}")
            }

        }
    }
}

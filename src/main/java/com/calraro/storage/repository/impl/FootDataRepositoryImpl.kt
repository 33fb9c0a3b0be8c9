/*
 * Writes footprint location points, imported sports types and sports info into tables of the
 * shared LocationDataBase instance, each through its own DAO. Every overridden method wraps its
 * DAO call in runOnIO inside runCatching, so no exception reaches the caller. Point writes check
 * LocationDataBase.isCompleteUpdate on each call: when it is true they go to NewLocationDao as
 * given, and otherwise they go to LocationDao after conversion with toOldLocation. Only the two
 * point-insert methods log a failure, and the other methods drop errors without any signal.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import android.util.Log
import com.calraro.extension.runOnIO
import com.calraro.storage.dao.LocationDao
import com.calraro.storage.dao.NewLocationDao
import com.calraro.storage.dao.SportsInfoDao
import com.calraro.storage.dao.SportsTypeDao
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.repository.FootDataRepository

/**
 * 脚印仓储实现
 */
class FootDataRepositoryImpl(context: Context) : FootDataRepository {
    /**
     * The point-insert methods use either this DAO or newDao, and never both in the same call.
     */
    internal val dao: LocationDao = LocationDataBase.getInstance(context).locationDao()
    internal val newDao: NewLocationDao = LocationDataBase.getInstance(context).newLocationDao()

    private val typeDao: SportsTypeDao = LocationDataBase.getInstance(context).sportsTypeDao()
    private val sportsInfoDao: SportsInfoDao =
        LocationDataBase.getInstance(context).sportsInfoDao()


    override suspend fun insertPoint(entity: LocationEntity) {
        // Any failure inside is caught and logged, so callers get no signal whether the point
        // was stored.
        runCatching {
            runOnIO {
                // The flag is read on each call, so if it changes at runtime, later points go to
                // the other table.
                if (LocationDataBase.isCompleteUpdate) {
                    newDao.addPoint(entity)
                } else {
                    dao.addPoint(entity.toOldLocation())
                }
            }
        }.onFailure { Log.e("FootDataRepository", "insertPoint failed", it) }
    }

    override suspend fun insertPoints(list: List<LocationEntity>, dates: List<Long>) {
        // As in insertPoint, errors from filtering or writing are caught and logged.
        runCatching {
            runOnIO {
                // Only keep points whose day is among the requested dates
                val filteredPoints = list.filter { dates.contains(it.dayTime) }

                // For example, with dates [d1, d2], a point whose dayTime is d3 is dropped. An
                // empty dates list leaves nothing to write, but the DAO is still called with an
                // empty list.
                if (LocationDataBase.isCompleteUpdate) {
                    newDao.insertPoints(filteredPoints)
                } else {
                    dao.insertPoints(filteredPoints.map { it.toOldLocation() })
                }
            }
        }.onFailure { Log.e("FootDataRepository", "insertPoints failed", it) }
    }


    /**
     * A failure here is discarded without any log, and the same holds for each method below.
     */
    override suspend fun insertSportsInfo(list: List<SportsInfoEntity>) {
        runCatching {
            runOnIO {
                sportsInfoDao.insertInfoList(list)
            }
        }
    }

    override suspend fun insertImportDataTypes(list: List<SportsTypeEntity>) {
        runCatching {
            runOnIO {
                typeDao.insertTypes(list)
            }
        }
    }


    override suspend fun clear() {
        runCatching {
            runOnIO {
                // Only the table behind LocationDao is cleared, even when isCompleteUpdate routes
                // new points to newDao.
                dao.clear()
            }
        }
    }

    override suspend fun clearSportsInfo() {
        runCatching {
            runOnIO {
                sportsInfoDao.clearSportsInfo()
            }
        }
    }

    /**
     * The type is matched by its title, and isUse replaces that type's stored flag.
     */
    override suspend fun updateIsUse(title: String, isUse: Boolean) {
        runCatching {
            runOnIO {
                typeDao.updateIsUse(title, isUse)
            }
        }
    }
}

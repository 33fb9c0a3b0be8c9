/*
 * Wraps the filter-location DAO so each database call runs inside runOnIO and any exception it
 * throws is caught instead of reaching the caller. Every method uses the same pattern: runCatching
 * around the DAO call, a Timber debug log naming the method on failure, and a neutral default for
 * queries.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.TrackLocationEntity
import com.calraro.storage.repository.FilterLocationRepository
import timber.log.Timber

class FilterLocationRepositoryImpl(context: Context): FilterLocationRepository{

    /**
     * Fetched once from the LocationDataBase instance at construction and shared by every method.
     */
    private val dao =
        LocationDataBase.getInstance(context).filterLocationDao()

    override suspend fun insertTracks(list: List<TrackLocationEntity>) {
        // A failure is only logged, not rethrown, so the caller returns normally whether or not
        // the rows were written.
        runCatching {
            runOnIO {
                dao.insertTracks(list)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FilterLocationRepositoryImpl")
                .d("insertTracks error :${it.message}")
        }
    }

    override suspend fun deleteEarliestDateLocation() {
        runCatching {
            runOnIO {
                dao.deleteEarliestDateLocation()
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FilterLocationRepositoryImpl")
                .d("deleteEarliestDateLocation error :${it.message}")
        }
    }

    override suspend fun getNum(): Int {
        // If the query fails, the count falls back to 0, which the caller cannot tell apart from
        // an empty table.
        return runCatching {
            runOnIO {
                dao.getNum()
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FilterLocationRepositoryImpl")
                .d("getNum error :${it.message}")
        }.getOrDefault(0)
    }

    override suspend fun getTrackLocations(time: Long): List<TrackLocationEntity> {
        // A failure yields an empty list, the same result as no rows matching time.
        return runCatching {
            runOnIO {
                dao.getTrackLocations(time)
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FilterLocationRepositoryImpl")
                .d("getTrackLocations error :${it.message}")
        }.getOrElse { listOf() }
    }

    override suspend fun clear() {
        runCatching {
            runOnIO {
                dao.clear()
            }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FilterLocationRepositoryImpl")
                .d("clear error :${it.message}")
        }
    }

}

/*
 * Wraps the footprint DAO obtained from LocationDataBase.getInstance, running each call through
 * runOnIO inside runCatching so that a thrown error becomes a debug log line instead of
 * propagating. Writes just return on failure, while reads fall back to an empty list or zero, so
 * callers cannot tell a failure from an empty table.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.FootPointEntity
import com.calraro.storage.repository.FootPointsRepository
import timber.log.Timber

class FootPointRepositoryImpl(context: Context) : FootPointsRepository {
    /**
     * The DAO is fetched once at construction and reused by every method below.
     */
    private val dao = LocationDataBase.getInstance(context).footPointsDao()

    override suspend fun insertFootPoints(list: List<FootPointEntity>) {
        runCatching {
            runOnIO { dao.insertFootPoints(list) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FootPointRepositoryImpl")
                .d("insertFootPoints error :" + it.message)
        }
    }

    override suspend fun updateEarliestDateIsFilter(time: Long) {
        kotlin.runCatching {
            runOnIO { dao.updateEarliestDateIsFilter(time) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FootPointRepositoryImpl")
                .d("updateEarliestDateIsFilter error :" + it.message)
        }
    }

    override suspend fun clear() {
        kotlin.runCatching {
            runOnIO { dao.clear() }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FootPointRepositoryImpl")
                .d("clear error :" + it.message)
        }
    }

    override suspend fun getFootPoints(time: Long): List<FootPointEntity> {
        return kotlin.runCatching {
            runOnIO { dao.getFootPoints(time) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:FootPointRepositoryImpl")
                .d("getFootPoints error :" + it.message)
        }.getOrElse { emptyList() }
    }

    override suspend fun getNum(): Int {
        return kotlin.runCatching {
            runOnIO { dao.getNum() }
        }.getOrElse { 0 }
    }


}

/*
 * Wraps each SportsLocationDao call in runOnIO and runCatching, so a DAO exception never reaches
 * the caller. A failure is only logged through Timber at debug level. Insert falls back to -1L and
 * the two queries fall back to an empty list, while update and delete calls return nothing. Every
 * method shares one DAO, obtained when the repository is constructed.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.dao.SportsLocationDao
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.repository.SportsLocationRepository
import timber.log.Timber

/**
 * Description: 运动明细仓库
 */
class SportsLocationRepositoryImpl(context: Context) : SportsLocationRepository {
    /**
     * Fetched once from LocationDataBase.getInstance at construction and reused by every method
     * below.
     */
    private val dao: SportsLocationDao = LocationDataBase.getInstance(context).sportsLocationDao()

    /**
     * Yields the DAO's Long on success and -1L on any failure, so callers must treat -1 as a
     * failed insert.
     */
    override suspend fun insertSportsInfo(info: SportsInfoEntity): Long = runOnIO {
        return@runOnIO runCatching {
            dao.insertInfo(info)
        }.onFailure {
            Timber.d("数据插入错误:\n${it.message}")
        }.getOrDefault(-1L)
    }

    override suspend fun updateInfo(info: SportsInfoEntity) {
        runOnIO {
            // The Result is discarded, so a failed update cannot be told apart from a successful
            // one.
            return@runOnIO runCatching {
                dao.updateInfo(info)
            }.onFailure {
                Timber.d("数据更新错误:\n${it.message}")
            }
        }
    }

    /**
     * On failure the empty list looks the same as a range with no matching rows.
     */
    override suspend fun getSportsLocation(start: Long, end: Long): List<BaseLocationEntity> =
        runOnIO {
            return@runOnIO runCatching {
                dao.getSportsLocation(start, end)
            }.onFailure {
                Timber.tag("SportsLocationRepositoryImpl").d("getSportsLocation error:\n${it.message}")
            }.getOrDefault(emptyList())
        }

    override suspend fun updateDataUrl(dataUrl: String, id: Long) {
        runOnIO {
            return@runOnIO runCatching {
                // dataUrl and id go to the DAO unchanged, and an error is only logged.
                dao.updateDataUrl(dataUrl, id)
            }.onFailure {
                Timber.tag("SportsLocationRepositoryImpl").d("updateDataUrl error:\n${it.message}")
            }
        }
    }

    /**
     * Errors are logged and yield an empty list, so the caller still saves its sport (a throw
     * here would end SportsActivity's save coroutine and lose the sport).
     */
    override suspend fun getOverlapSports(start: Long, end: Long): List<SportsInfoEntity> =
        runOnIO {
            return@runOnIO runCatching {
                dao.getOverlapSports(start, end)
            }.onFailure {
                Timber.tag("SportsLocationRepositoryImpl").d("getOverlapSports error:\n${it.message}")
            }.getOrDefault(emptyList())
        }

    /**
     * Any exception from the delete is logged and then discarded, so the caller cannot tell
     * whether rows were removed.
     */
    override suspend fun deleteSportsByIds(ids: List<Long>) {
        runOnIO {
            kotlin.runCatching {
                dao.deleteSportsByIds(ids)
            }.onFailure {
                Timber.tag("SportsLocationRepositoryImpl").d("deleteSportsByIds error:\n${it.message}")
            }
        }
    }
}

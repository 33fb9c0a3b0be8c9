/*
 * Provides sports-record storage over two DAOs taken from one shared LocationDataBase instance:
 * one for recorded activities and one for activity types. Each suspend method runs its DAO work
 * through runOnIO and hands the result back, sometimes after adjusting it. The paging method
 * instead returns a PagingSource for the paging library to drive. Queries that take a
 * SportsTypeEntity branch on its type: SportsType.All picks the unfiltered query, and any other
 * type filters by the entity's title.
 */
package com.calraro.storage.repository.impl

import android.content.Context

import androidx.paging.PagingSource

import com.calraro.extension.keepDecimal
import com.calraro.extension.runOnIO
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWrapper
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TimeWithMileageEntity
import com.calraro.storage.repository.SportsInfoRepository
import com.calraro.storage.utils.ColorUtils

import timber.log.Timber

/**
 * @Description: 数据库接口实现
 */
class SportsInfoRepositoryImpl(
    val context: Context
) : SportsInfoRepository {
    /**
     * Both DAOs come from LocationDataBase.getInstance(context), so activity and type queries
     * share one database.
     */
    private val dao = LocationDataBase.getInstance(context).sportsInfoDao()

    private val typeDao = LocationDataBase.getInstance(context).sportsTypeDao()

    override suspend fun getDateList(entity: SportsTypeEntity): List<TimeWithMileageEntity> {
        return runOnIO {
            when (entity.type) {
                SportsType.All -> {
                    // For All, every row's type is overwritten with SportsType.All through copy,
                    // so the rows carry the selected tab rather than each row's own type.
                    dao.getDateList().map { it.copy(type = SportsType.All) }
                }

                else -> {
                    // Other types are matched by title, not by their SportsType value.
                    dao.getDateList(entity.title)
                }
            }
        }
    }

    /**
     * Not suspend and not wrapped in runOnIO: only the PagingSource is built here, and time is
     * forwarded to the DAO unchanged.
     */
    override fun getSportsInfoList(
        entity: SportsTypeEntity,
        time: Int
    ): PagingSource<Int, SportsInfoWrapper> {
        return when (entity.type) {
            SportsType.All -> {
                dao.getAllSportsInfoListWithPage(time)
            }

            else -> {
                dao.getSportsInfoListWithPage(entity.title, time)
            }
        }
    }

    /**
     * Always filters by title, even when the entity's type is SportsType.All, unlike the branching
     * queries around it.
     */
    override suspend fun getSportsInfoListByType(entity: SportsTypeEntity): List<SportsInfoEntity> {
        return runOnIO {
            dao.getSportsInfoListByType(entity.title)
        }
    }

    /**
     * The DAO's Float total is returned as is, without the unit conversion that getSumTime
     * applies.
     */
    override suspend fun getSumMileage(entity: SportsTypeEntity): Float {
        return runOnIO {
            when (entity.type) {
                SportsType.All -> {
                    dao.getSumMileage()
                }

                else -> {
                    dao.getSumMileageBySportType(entity.title)
                }
            }
        }
    }

    override suspend fun getSumTime(entity: SportsTypeEntity): Float {
        return runOnIO {
            try {
                // The total is divided by 1000 * 60 * 60 = 3,600,000 to turn milliseconds into
                // hours and is kept to two decimals, so 5,400,000 gives 1.5.
                val sum = when (entity.type) {
                    SportsType.All -> {
                        dao.getDuration()
                    }

                    else -> {
                        dao.getDurationBySportType(entity.title)
                    }
                }
                (sum.toFloat() / (1000 * 60 * 60)).keepDecimal(2)
            } catch (e: Exception) {
                // Any Exception, from the query or the conversion, is reported as zero hours, so
                // callers cannot tell a failure from an empty total.
                0f
            }
        }
    }

    /**
     * This uses the same All-versus-title branching as getSumMileage, and the count comes straight
     * from the DAO.
     */
    override suspend fun getCount(entity: SportsTypeEntity): Int {
        return runOnIO {
            when (entity.type) {
                SportsType.All -> {
                    dao.getCount()
                }

                else -> {
                    dao.getCountBySportType(entity.title)
                }
            }
        }
    }

    override suspend fun getTypeList(): List<SportsTypeEntity> {
        return runOnIO {
            typeDao.getTypeList()
        }
    }

    override suspend fun getAllSportsInfo(): Map<SportsTypeEntity, List<SportsInfoEntity>> {
        return runOnIO { dao.getAllSportsInfo() }
    }

    override suspend fun getSportsInfoByTimeRange(
        startTime: Long,
        endTime: Long
    ): Map<SportsTypeEntity, List<SportsInfoEntity>> {
        return runOnIO {
            dao.getSportsInfoByTimeRange(startTime, endTime)
        }
    }

    override suspend fun getSportsInfoByDate(date: Int): Map<SportsTypeEntity, List<SportsInfoEntity>> {
        return runOnIO {
            dao.getSportsInfoByDate(date)
        }
    }

    override suspend fun queryCountByTimeRange(start: Long, end: Long): Int {
        return runOnIO {
            dao.queryCountByTimeRange(start, end)
        }
    }

    /**
     * Returns the Long that the DAO insert produces, whereas insertInfoList returns nothing.
     */
    override suspend fun insertInfo(info: SportsInfoEntity): Long {
        return runOnIO {
            dao.insertInfo(info)
        }
    }

    override suspend fun selectSportsInfoBySportsType(type: SportsTypeEntity): List<SportsInfoEntity> {
        return runOnIO {
            dao.selectSportsInfoBySportsType(type.title)
        }
    }

    /**
     * A failure is caught by runCatching and only logged at debug level, so the caller always
     * returns normally and never sees a delete error.
     */
    override suspend fun deleteSportsInfoByTimeRange(startTime: Long, endTime: Long) {
        runCatching {
            runOnIO {
                dao.deleteSportsInfoByTimeRange(startTime, endTime)
            }
        }.exceptionOrNull()
            ?.let { mt ->
                Timber.tag("LocationDataBaseTag:SportsInfoRepositoryImpl")
                    .d("deleteSportsInfoByStartTime error :${mt.message}")
            }
    }

    /**
     * This returns one nullable entity, while selectSportInfosByTimeRange below returns the
     * matches grouped by type.
     */
    override suspend fun selectSportsInfoByTimeRange(
        startTime: Long,
        endTime: Long
    ): SportsInfoEntity? {
        return runOnIO {
            dao.selectSportsInfoByTimeRange(startTime, endTime)
        }
    }

    override suspend fun selectSportInfosByTimeRange(
        startTime: Long,
        endTime: Long
    ): Map<SportsTypeEntity, List<SportsInfoEntity>> {
        return runOnIO { dao.selectSportsInfosByTimeRange(startTime, endTime) }
    }

    override suspend fun insertInfoList(list: List<SportsInfoEntity>) {
        runOnIO {
            dao.insertInfoList(list)
        }
    }

    override suspend fun modifyTitle(newTitle: String, oldTitle: String) {
        runOnIO {
            dao.modifyTitle(newTitle, oldTitle)
        }
    }

    override suspend fun modifyTime(id: Long, startTime: Long, endTime: Long) {
        runOnIO {
            dao.modifyTime(id, startTime, endTime)
        }
    }

    override suspend fun queryListByTimeRange(start: Long, end: Long): List<SportsInfoEntity> {
        return runOnIO {
            dao.queryListByTimeRange(start, end)
        }
    }

    /**
     * This overload takes a raw title and date instead of a SportsTypeEntity, so there is no
     * SportsType.All branch.
     */
    override suspend fun getSumMileage(title: String, time: Int): Float {
        return runOnIO {
            dao.getSumMileageBySportTypeAndDate(title, time)
        }
    }

    override suspend fun updateTitlesFromTypeTable() {
        runOnIO {
            dao.updateTitlesFromTypeTable()
        }
    }

    /**
     * For each stored type, a color is computed by ColorUtils from resourceId and that type's
     * colorSlider, then written back keyed by type, icon and slider. The updates run one row at a
     * time inside a single runOnIO block.
     */
    override suspend fun updateTabColor(resourceId: Int) {
        runOnIO {
            typeDao.getAllType().forEach { item ->
                val colorValue = ColorUtils.getSliderValueColor(resourceId, item.colorSlider, context)
                typeDao.updateTabColor(item.type, item.icon, item.colorSlider, colorValue)
            }
        }
    }

    override suspend fun deleteDuplicateTitles() {
        runOnIO {
            typeDao.deleteDuplicateTitles()
        }
    }

    override suspend fun existsTitle(title: String, id: Long): Boolean {
        return runOnIO {
            typeDao.existsTitle(title, id)
        }
    }

    override suspend fun deleteSportTypeByTitle(title: String) {
        runOnIO {
            // The title is passed as the key to deleteSportsItemByPrimary.
            typeDao.deleteSportsItemByPrimary(title)
        }
    }
}

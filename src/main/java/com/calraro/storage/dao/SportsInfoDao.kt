/*
 * Room queries on sport_info, mostly keyed by title, date or start_time. The map-returning reads
 * join sports_type_table on title but keep only the lowest-rowid type row per title. A title
 * listed twice in the type table therefore still yields each sport once, grouped under one
 * SportsTypeEntity key. Alongside inserts and deletes there are mileage and duration sums, date
 * lists with per-period totals, paging sources and updates to type, times, totals and cover path.
 */
package com.calraro.storage.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWrapper
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TimeWithMileageEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SportsInfoDao {
    /**
     * Includes sports whose start_time equals either bound, in start_time order.
     */
    @Transaction
    @Query("select * from sports_type_table as typeInfo join sport_info as info on typeInfo.title = info.title where typeInfo.rowid in (select min(rowid) from sports_type_table group by title) and info.start_time between :startTime and :endTime order by info.start_time")
    suspend fun selectSportsInfosByTimeRange(startTime: Long, endTime: Long): Map<SportsTypeEntity,List<SportsInfoEntity>>

    @Insert
    suspend fun insertInfoList(list: List<SportsInfoEntity>)

    /**
     * Returns the row id SQLite assigns to the new row.
     */
    @Insert
    suspend fun insertInfo(info: SportsInfoEntity):Long

    @Query("select * from sports_type_table as typeInfo join sport_info as info on typeInfo.title = info.title where typeInfo.rowid in (select min(rowid) from sports_type_table group by title)")
    suspend fun getAllSportsInfo():Map<SportsTypeEntity,List<SportsInfoEntity>>

    /**
     * Room invalidates the returned PagingSource and reloads it when sport_info changes. date is
     * compared exactly with the int key.
     */
    @Transaction
    @Query("select * from sport_info where date = :time order by start_time desc")
    fun getAllSportsInfoListWithPage(time: Int): PagingSource<Int, SportsInfoWrapper>

    /**
     * Returns null when nothing starts in the range; if several sports do, only one comes back.
     */
    @Query("select * from sport_info where start_time between :startTime and :endTime")
    suspend fun selectSportsInfoByTimeRange(startTime: Long, endTime: Long): SportsInfoEntity?

    @Query("delete from sport_info where title = :title")
    suspend fun deleteSportsInfoBySportsType(title: String)

    /**
     * Sums the current calendar year. date holds yyyyMM (as the app stores it), and SQLite evaluates 'now' in UTC.
     */
    @Query("select ifnull(sum(mileage),0.0) from sport_info where date / 100 = cast(strftime('%Y','now') as integer) and title = :title")
    suspend fun getSumMileageBySportType(title: String): Float

    /**
     * Sums the current year across all titles; ifnull makes the result 0.0 when no row matches.
     */
    @Query("select ifnull(sum(mileage),0.0) from sport_info where date / 100 = cast(strftime('%Y','now') as integer)")
    suspend fun getSumMileage(): Float

    /**
     * Returns per-date rows and per-year rows together: a date value d adds to its own row and to
     * the row keyed d / 100 * 100, so 1234 feeds rows 1234 and 1200. Both halves are tagged 'All'.
     * UNION drops rows that are equal in every column, and the result runs newest key first.
     */
    @Transaction
    @Query("select distinct date as time, sum(mileage) as mileage, 'All' as type, 'all' as icon, '' as title from sport_info group by time union select date / 100 * 100, sum(mileage), 'All', 'all', '' from sport_info group by date / 100 order by time desc")
    suspend fun getDateList(): List<TimeWithMileageEntity>

    /**
     * Same shape limited to one title, with type and icon taken from one of that title's rows.
     */
    @Transaction
    @Query("select distinct date as time, sum(mileage) as mileage, type, icon, title from sport_info where title = :title group by time union select date / 100 * 100, sum(mileage), type, icon, title from sport_info where title = :title group by date / 100 order by time desc")
    suspend fun getDateList(title: String): List<TimeWithMileageEntity>

    @Transaction
    @Query("select * from sports_type_table as typeInfo join sport_info as info on typeInfo.title = info.title where typeInfo.rowid in (select min(rowid) from sports_type_table group by title) and info.date = :date")
    suspend fun getSportsInfoByDate(date: Int): Map<SportsTypeEntity, List<SportsInfoEntity>>

    @Transaction
    @Query("select * from sport_info where title = :title and date = :time order by start_time desc")
    fun getSportsInfoListWithPage(title: String, time: Int): PagingSource<Int, SportsInfoWrapper>

    /**
     * Not suspend, so it runs on the calling thread; Room rejects main-thread calls unless the
     * database allows them.
     */
    @Transaction
    @Query("select * from sport_info where title = :title order by start_time desc")
    fun getSportsInfoListByType(title: String): List<SportsInfoEntity>

    @Query("select sum(mileage) from sport_info where date = :time and title= :title")
    suspend fun getSumMileageBySportTypeAndDate(title: String, time: Int): Float

    @Query("update sport_info set analysis_result_url = :path where id = :id")
    suspend fun createCover(id: Long, path: String)

    /**
     * exists yields 1 when any sport has this title and 0 otherwise; it is not a count.
     */
    @Query("select exists(select * from sport_info where title = :title)")
    suspend fun getCountBySportType(title: String): Int

    @Query("select exists(select * from sport_info where strftime('%Y-%m-%d',date('now')) = strftime('%Y-%m-%d',date('now')))")
    suspend fun getCount(): Int

    @Query("select sum(duration) from sport_info where title = :title")
    suspend fun getDurationBySportType(title: String): Long

    @Query("select sum(duration) from sport_info")
    suspend fun getDuration(): Long

    /**
     * Emits again whenever the queried tables change. The map holds one entry when the id exists
     * and its title is found in sports_type_table.
     */
    @Query("select * from sports_type_table as typeInfo join sport_info as info on typeInfo.title = info.title where typeInfo.rowid in (select min(rowid) from sports_type_table group by title) and info.id = :id")
    fun getInfo(id: Long): Flow<Map<SportsTypeEntity,SportsInfoEntity>>

    @Query("delete from sport_info where id = :id")
    suspend fun deleteInfo(id: Long)

    /**
     * Overwrites one sport's computed totals in a single statement; other columns, such as title
     * and the times, stay as they are.
     */
    @Query("""
        update sport_info set
        duration = :duration,
        mileage = :mileage,
        max_speed = :maxSpeed,
        average_speed = :averageSpeed,
        climb = :climb,
        fall = :fall
        where id = :id""")
    suspend fun updateInfo(
        id: Long,
        duration: Long,
        mileage: Float,
        maxSpeed: Float,
        averageSpeed: Float,
        climb: Float,
        fall: Float
    )

    @Query("delete from sport_info")
    suspend fun clearSportsInfo()

    /**
     * Sets the type column to the given title for one sport; the title column is unchanged.
     */
    @Query("update sport_info set type = :title where id = :id")
    suspend fun modifyType(id: Long, title: String)

    /**
     * Renames the type of every sport whose type equals oldTitle.
     */
    @Query("update sport_info set type = :newTitle where type = :oldTitle")
    suspend fun modifyTitle(newTitle: String, oldTitle: String)

    @Query("select count(*) from sport_info where start_time between :start and :end")
    suspend fun queryCountByTimeRange(start: Long, end: Long): Int

    /**
     * Because of limit 1, the list has at most one element: the earliest start in the range.
     */
    @Transaction
    @Query("select * from sport_info where start_time between :start and :end order by start_time asc limit 1")
    suspend fun queryListByTimeRange(start: Long, end: Long): List<SportsInfoEntity>

    @Query("update sport_info set start_time = :startTime, end_time = :endTime where id = :id")
    suspend fun modifyTime(id: Long, startTime: Long, endTime: Long)


    @Transaction
    @Query("select * from sports_type_table as typeInfo join sport_info as info on typeInfo.title = info.title where typeInfo.rowid in (select min(rowid) from sports_type_table group by title) and info.start_time between :startTime and :endTime order by info.start_time ")
    suspend fun getSportsInfoByTimeRange(startTime: Long, endTime: Long): Map<SportsTypeEntity,List<SportsInfoEntity>>

    @Query("select * from sport_info where title = :title")
    suspend fun selectSportsInfoBySportsType(title: String): List<SportsInfoEntity>

    @Query("delete from sport_info where start_time between :startTime and :endTime")
    suspend fun deleteSportsInfoByTimeRange(startTime: Long, endTime: Long)

    /**
     * Copies each row's own title column into type; no other table is read.
     */
    @Query("update sport_info set type = title")
    suspend fun updateTitlesFromTypeTable()
}

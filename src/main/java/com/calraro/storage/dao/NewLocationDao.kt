/*
 * Room queries on the location table as LocationEntity. time is in milliseconds, since a day
 * window is 24*60*60*1000. locate_type 1 and 2 go with line_id, 3 and 4 with sports_id, and -1 is
 * left out of many reads. Several queries share one predicate: a row passes when it has a
 * non-empty, non-'0' line_id with locate_type 1 or 2, or a non-empty, non-'0' sports_id with
 * selected = 0 and locate_type 3 or 4. queryPoints, queryPointsByPage, selectPoint, clear,
 * getFirstPointTime and queryDialogBasicInfo all apply it.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calraro.storage.entity.GPXEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.QueryDialogBasicInfo

@Dao
interface NewLocationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addPoint(locationEntity: LocationEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPoints(list: List<LocationEntity>)

    @Update
    suspend fun updatePoints(locations: List<LocationEntity>)

    @Delete
    suspend fun deletePoints(list: List<LocationEntity>)

    @Delete
    suspend fun deletePoint(locationEntity: LocationEntity)

    @Query("delete from location where id = :id")
    suspend fun deletePointById(id: Long)

    @Query("delete from location where time between :startTime and :endTime")
    suspend fun deletePointByTimeRange(startTime: Long, endTime: Long)

    /**
     * 根据 locate_type 删位置数据 : 范围在 start 和 end 之间
     */
    @Query("delete from location where locate_type = :locateType and time between :start and :end")
    suspend fun deletePointByLocateTypeAndGeoTime(locateType: Int, start: Long, end: Long)

    /**
     * The distinct geo_time of one locate_type, newest first (the day tabs read the recorder's, CommonPoint).
     */
    @Query("""
        select distinct geo_time from location where locate_type = :locateType
        order by geo_time desc
    """)
    /**
     * Not a suspend function, so it blocks the calling thread; Room rejects it on the main thread
     * unless the database allows main-thread queries.
     */
    fun getAllGeoTimes(locateType: Int): List<Long>

    /**
     * 根据 geo_time 和 locate_type 分组，且范围在 start 和 end 之间 : 非敏感类型数据(一、二类)
     */
    @Query("""
        select * from location where time between :startTime and :endTime and
        (locate_type = 1 or locate_type = 2) group by geo_time order by geo_time desc
    """)
    /**
     * With select * and group by geo_time, SQLite returns one row per distinct geo_time, taken
     * from an arbitrary member of each group. Results run newest geo_time first.
     */
    suspend fun selectPointsByGroupTimeRange(startTime: Long, endTime: Long): MutableList<LocationEntity>

    /**
     * 根据 geo_time 和 locate_type 分组，且范围在 start 和 end 之间 : 敏感类型数据(三、四类)
     */
    @Query("select * from location where locate_type = :locateType and time between :start and :end group by geo_time order by time desc")
    suspend fun selectPointByLocateTypeAndGroupTime(start: Long, end: Long, locateType: Int): MutableList<LocationEntity>

    /**
     * 根据 geo_time 删除 : 非敏感类型数据(一、二类)
     */
    @Query("delete from location where geo_time = :time and (locate_type = 1 or locate_type = 2)")
    suspend fun deletePointsByGroupTime(time: Long)

    /**
     * Counts every row, unlike selectPoint, which applies the shared predicate and a time window.
     */
    @Query("select count(*) from location")
    suspend fun getCounts(): Int

    /**
     * Altitude bounds are exclusive: with 10 and 20, only altitudes strictly between pass, so 10
     * and 20 themselves are dropped.
     */
    @Query("select count(*) from location where time between :startTime and :endTime and altitude > :startAltitude and altitude < :endAltitude")
    suspend fun getCounts(startTime: Long, endTime: Long, startAltitude: Int, endAltitude: Int): Int

    /**
     * time is compared directly with the stored column. The window runs from time to time + 86400000,
     * inclusive.
     */
    @Query("select count(*) from location where time between :time and :time + 24*60*60*1000")
    suspend fun getCountsByDay(time: Long): Int

    /**
     * Takes min over every row, with no locate_type or coordinate filter; getFirstPointTime
     * applies the shared predicate instead.
     */
    @Query("select min(geo_time) from location")
    suspend fun getFirstDayTime(): Long

    /**
     * Returns one entry per distinct geo_time among locate_type 1 and 2 points with non-zero
     * coordinates, newest first.
     */
    @Query("""
        select geo_time spaceTime from location
        where
        (locate_type = 1 or locate_type = 2) and LATITUDE != '0' and LONGITUDE != '0'
        group by spaceTime order by spaceTime desc
    """)
    suspend fun queryDates(): MutableList<Long>

    @Query("select * from location where id = :time")
    suspend fun queryTime(time: Long): Long

    /**
     * Applies the shared predicate with no time window. Pages are fixed at 50 rows, so offsets 0,
     * 50, 100 and so on read successive pages in time order.
     */
    @Query(
        """
        select * from location l
        where 
        (
        (line_id is not null and line_id != '0' and line_id != '' and(locate_type = 1 or locate_type = 2)) or
        (sports_id is not null and sports_id != '0' and sports_id != '' and (selected = 0 and (locate_type = 3 or locate_type = 4)))
        )
        and
        locate_type != -1 and
        LATITUDE != '0' and LONGITUDE != '0' ORDER BY time ASC limit 50 offset :offset
"""
    )
    suspend fun queryPoints(offset: Int): MutableList<LocationEntity>

    @Query("""
        select * from location where id = :id
    """)
    suspend fun queryLocationById(id: Long): LocationEntity?

    @Query(
        """
        select * from location l 
        where time between :startTime and :endTime 
        and (altitude > :startAltitude and altitude < :endAltitude)
        and id > :lastId 
        and LATITUDE != '0' and LONGITUDE != '0' 
        ORDER BY time asc, id asc limit :limit
"""
    )
    /**
     * Pages by id instead of offset: lastId is the last id of the previous page, so pages are read
     * in order, sorted by time then id and capped at limit. Altitude bounds are exclusive,
     * matching the widened bounds that queryDialogRange returns.
     */
    suspend fun queryAllPointsPage(
        startTime: Long,
        endTime: Long,
        startAltitude: Int,
        endAltitude: Int,
        lastId: Long,
        limit: Int
    ): MutableList<LocationEntity>

    @Query(
        """
        select * from location l
        where time between :startTime and :endTime and
        locate_type != -1 and
        LATITUDE != '0' and LONGITUDE != '0' ORDER BY time ASC limit :limit offset :offset
"""
    )
    /**
     * Offset paging with a limit chosen by the caller. For example, limit 100 and offset 200
     * return the 201st to 300th matching points in time order. There is no altitude filter.
     */
    suspend fun queryAllPointsPage(
        startTime: Long,
        endTime: Long,
        offset: Int,
        limit: Int
    ): MutableList<LocationEntity>

    @Query(
        """
        select * from location l
        where 
        (
        (line_id is not null and line_id != '0' and line_id != '' and(locate_type = 1 or locate_type = 2)) or
        (sports_id is not null and sports_id != '0' and sports_id != '' and (selected = 0 and (locate_type = 3 or locate_type = 4)))
        )
        and time between :start and :end and 
        locate_type != -1 and
        LATITUDE != '0' and LONGITUDE != '0' ORDER BY time ASC limit 50 offset :offset
"""
    )
    /**
     * Uses the same predicate and fixed 50-row pages as queryPoints, restricted to times between
     * start and end in milliseconds.
     */
    suspend fun queryPointsByPage(
        start: Long,
        end: Long,
        offset: Int
    ): MutableList<LocationEntity>

    @Query(
        """
        select * from  location
        where 
        LATITUDE = :latitude and LONGITUDE = :longitude order by time desc limit 1
    """
    )
    /**
     * Exact coordinate match. When several points share the coordinates, the latest by time is
     * returned; when none match, the result is null.
     */
    suspend fun queryLocationInfoByLatLng(latitude: Double, longitude: Double): LocationEntity?

    @Query(
        """
        select * from location
        where
        locate_type != -1 and
        LATITUDE != '0' and LONGITUDE != '0' ORDER BY time ASC
"""
    )
    suspend fun getExportPoints(): MutableList<LocationEntity>


    /**
     * 多条件导出GPX位置点
     */
    @Query("""
        select * from location 
        where (locate_type = 1 or locate_type = 2) and latitude != 0 and longitude != 0
        and (styleType is null or styleType not in('entrance','exit'))
        order by time asc
    """)
    /**
     * styleType is null is tested explicitly because NOT IN on a null value yields null, which
     * would drop points that have no style. Points styled 'entrance' or 'exit' are left out.
     */
    suspend fun getExportGPXPoints(): MutableList<GPXEntity>

    @Query(
        """
        select * from location where id = :id
    """
    )
    /**
     * Returns every row with this id as a list, which is empty when none match.
     */
    suspend fun queryPointDayTimeById(id: Long): MutableList<LocationEntity>

    @Query(
        """
        select * from location
        where time between :time and :time + 24*60*60*1000 and
        locate_type != -1 and
        LATITUDE != '0' and LONGITUDE != '0' ORDER BY time ASC
"""
    )
    /**
     * One day, from time to time + 86400000 ms with both ends inclusive, so a point exactly at the
     * next day's start appears in both days.
     */
    suspend fun queryPointByTime(time: Long): MutableList<LocationEntity>

    @Query(
        """
        select count(*) from location
        where 
        (
        (line_id is not null and line_id != '0' and line_id != '' and(locate_type = 1 or locate_type = 2)) or
        (sports_id is not null and sports_id != '0' and sports_id != '' and (selected = 0 and (locate_type = 3 or locate_type = 4)))
        )
        and time between :start and :end and
        locate_type != -1 and
        LATITUDE != '0' and LONGITUDE != '0' ORDER BY time ASC
"""
    )
    /**
     * Counts instead of listing: returns the number of points in the window that pass the shared
     * predicate.
     */
    suspend fun selectPoint(start : Long, end:Long):Int

    @Query(
        """
        delete from location where 
        (
        (line_id is not null and line_id != '0' and line_id != '' and(locate_type = 1 or locate_type = 2)) or
        (sports_id is not null and sports_id != '0' and sports_id != '' and (selected = 0 and (locate_type = 3 or locate_type = 4)))
        )
    """
    )
    /**
     * Deletes only rows that pass the shared predicate. Rows that fail it stay in the table, for
     * example locate_type 3 with selected = 1.
     */
    suspend fun clear()

    @Query(
        """
        select min(geo_time) from location
        where 
        (
        (line_id is not null and line_id != '0' and line_id != '' and(locate_type = 1 or locate_type = 2)) or
        (sports_id is not null and sports_id != '0' and sports_id != '' and (selected = 0 and (locate_type = 3 or locate_type = 4)))
        )
    """
    )
    suspend fun getFirstPointTime(): Long

    @Query(
        """
        select * from location
        where time between :startTime and :endTime and
        locate_type = :locateType and
        LATITUDE != '0' and LONGITUDE != '0' ORDER BY time ASC
    """
    )
    /**
     * Returns all points of one exact locate_type in the window, oldest first. Passing -1 returns
     * those points, since no other type filter applies.
     */
    suspend fun getPointsByLocateTypeGeo(
        startTime: Long,
        endTime: Long,
        locateType: Int
    ): MutableList<LocationEntity>

    @Query(
        """select * from location 
        where LATITUDE != '0' and LONGITUDE != '0' and time between :startTime and :endTime and
        (altitude between :startAltitude and :endAltitude) and locate_type = :locateType"""
    )
    /**
     * Unlike the paging queries, altitude here uses BETWEEN, so both bounds are inclusive: with 10
     * and 20, altitudes 10 and 20 are kept. There is no order by, so row order is not fixed.
     */
    suspend fun getPointsByLocateTypeGeoAlt(
        startTime: Long,
        endTime: Long,
        startAltitude: Int,
        endAltitude: Int,
        locateType: Int
    ): MutableList<LocationEntity>

    @Query(
        """select * from location where time between :startTime and :endTime and
        LATITUDE != '0' and LONGITUDE != '0'"""
    )
    suspend fun selectPointByTimeRange(startTime: Long, endTime: Long): MutableList<LocationEntity>

    /**
     * Counts predicate-passing points per city name and per area name, unions both lists and keeps
     * the single title with the highest count, whether city or area. UNION removes only rows equal
     * in both title and count. The result is null when no point passes.
     */
    @Query(
        """select city.name as title, count(*) as num
        from
            location,
            city,
            area
        where
        (
        (line_id is not null and line_id != '0' and line_id != '' and(locate_type = 1 or locate_type = 2)) or
        (sports_id is not null and sports_id != '0' and sports_id != '' and (selected = 0 and (locate_type = 3 or locate_type = 4)))
        )
        and
        location.city_id = city.id and
        location.area_id = area.id and
        LATITUDE != '0' and LONGITUDE != '0'
        group by title
        
        UNION 
        
        select area.name as title, count(*) as num
            from
            location,
            city,
            area
        where 
        (
        (line_id is not null and line_id != '0' and line_id != '' and(locate_type = 1 or locate_type = 2)) or
        (sports_id is not null and sports_id != '0' and sports_id != '' and (selected = 0 and (locate_type = 3 or locate_type = 4)))
        )
        and
        location.city_id = city.id and
        location.area_id = area.id and
        LATITUDE != '0' and LONGITUDE != '0'
        group by title
        order by num
        desc limit 1"""
    )
    suspend fun queryDialogBasicInfo(): QueryDialogBasicInfo?

    /**
     * What the query dialog starts from: the first point's time and the altitudes around all points
     * (the point queries' altitude bounds are exclusive).
     */
    @Query("select min(geo_time) as beginTime, cast(min(altitude) as integer) - 1 as beginAltitude, cast(max(altitude) as integer) + 1 as endAltitude from location")
    suspend fun queryDialogRange(): QueryDialogBasicInfo

    /**
     * Filters by geo_time but orders by time. It keeps every locate_type and rows with zero
     * coordinates.
     */
    @Query("select * from location where geo_time between :start and :end order by time asc")
    suspend fun getExportPointsByGeoTime(start: Long, end: Long): MutableList<LocationEntity>
}

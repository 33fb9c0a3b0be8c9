/*
 * Room queries on the location table, where geo_time and store_time are date-time values turned
 * into Unix seconds with strftime('%s', ...). The start, end and day parameters of the time-window
 * queries are therefore in seconds. Most point reads join city and area to add names, cast
 * coordinates and motion values to REAL, and skip rows whose latitude or longitude is '0'. The
 * paged and per-day reads also leave out the entrance and exit styles. Writes take
 * OldLocationEntity; reads return TodayLocationEntity, OldLocationEntity or BaseLocationEntity.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calraro.storage.entity.OldLocationEntity
import com.calraro.storage.entity.TodayLocationEntity
import com.calraro.storage.model.BaseLocationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface LocationDao {
    /**
     * Room re-runs this query and emits a new list whenever the location table changes. The list
     * holds at most the single newest point whose type is non-zero.
     */
    @Query("select * from location where type!=0 order by geo_time desc limit 1")
    fun queryPointTodayAsFlow(): Flow<List<TodayLocationEntity>>

    /**
     * Unlike the Flow version there is no type filter: this returns the newest point of any type,
     * as a list of zero or one.
     */
    @Query("select * from location order by geo_time desc limit 1")
    suspend fun queryPointToday(): List<TodayLocationEntity>

    @Query("select count(*) from location")
    suspend fun getCounts(): Int

    @Query("select count(*) from location where CAST(strftime('%s', geo_time) AS INTEGER) between :start and :end")
    suspend fun getCounts(start: Long, end: Long): Int

    /**
     * The window runs from time to time + 86400 seconds with both ends inclusive, so a point
     * exactly at the next day's start is counted for both days.
     */
    @Query("select count(*) from location where CAST(strftime('%s', geo_time) AS INTEGER) between :time and :time + 24*60*60")
    suspend fun getCountsByDay(time: Long): Int

    @Update
    suspend fun updatePoint(locationEntity: OldLocationEntity)

    @Update
    suspend fun updatePoints(locations: List<OldLocationEntity>)

    @Delete
    suspend fun deletePoints(locations: List<OldLocationEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPoints(list: List<OldLocationEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addPoint(locationEntity: OldLocationEntity)

    @Query("delete from location")
    suspend fun clear()

    @Query("select * from location")
    suspend fun getExportPoints(): List<OldLocationEntity>

    @Query("select min(CAST(strftime('%s', geo_time) AS INTEGER)) from location")
    suspend fun getFirstDayTime(): Long

    /**
     * Groups points by day. Each geo_time in seconds is floored to a multiple of 86400 and
     * returned once, newest first; for example, 90000 and 100000 both become 86400.
     */
    @Query("select CAST(strftime('%s', datetime(floor(CAST(strftime('%s', geo_time) AS INTEGER)/86400)*86400,'unixepoch'))AS INTEGER) spaceTime from location group by spaceTime order by spaceTime desc")
    suspend fun queryDates(): List<Long>

    @Query("select * from location where id = :time")
    suspend fun queryTime(time: Long): Long

    /**
     * Pages of 50 points, oldest first, between start and end. The bounds pass through
     * datetime(...,'unixepoch'), so geo_time is compared with text in that format; offsets 0, 50,
     * 100 and so on read successive pages. province falls back to the city name when the area's
     * province is empty, and velocity is speed divided by 3.6, so 36 gives 10.
     */
    @Query("""
    select l1.time time,
    case a.province when '' then city.name else a.province end province,
    city.name city,
    CAST(strftime('%s', l1.geo_time) AS INTEGER) geo_time,
    CAST(strftime('%s', l1.store_time) AS INTEGER) store_time,
    CAST(l1.latitude AS REAL) latitude,
    CAST(l1.longitude AS REAL) longitude,
    CAST(l1.altitude AS REAL) altitude,
    CAST(l1.accuracy AS REAL) accuracy,
    CAST(l1.speed AS REAL) speed,
    case CAST(l1.speed as REAL) when '0' then l1.speed else l1.speed / 3.6  end velocity,
    l1.bearing bearing,
    l1.type type,
    style_id,
    l1.id id
    from
    location l1,
    city,
    area a
    where
    l1.city_id=city.id and
    city.id = a.city_id and
    l1.area_id = a.id and
    style_id != 'entrance' and
    style_id != 'exit' and
    geo_time between datetime(:start,'unixepoch') and datetime(:end,'unixepoch') and LATITUDE != '0' and LONGITUDE != '0'
    order by geo_time asc
    limit 50 offset :offset""")
    suspend fun queryAllPointsPage(start: Long, end: Long, offset: Int): List<BaseLocationEntity>

    /**
     * One day's points in geo_time order, from time to time + 86400 seconds inclusive. Only rows
     * whose type is non-zero or whose style_id is 'gps' are kept.
     */
    @Query("select l1.time time,\n" +
            "    case a.province when '' then city.name else a.province end province,\n" +
            "    city.name city,\n" +
            "    CAST(strftime('%s', l1.geo_time) AS INTEGER) geo_time,\n" +
            "    CAST(strftime('%s', l1.store_time) AS INTEGER) store_time,\n" +
            "    CAST(l1.latitude AS REAL) latitude,\n" +
            "    CAST(l1.longitude AS REAL) longitude,\n" +
            "    CAST(l1.altitude AS REAL) altitude,\n" +
            "    CAST(l1.accuracy AS REAL) accuracy,\n" +
            "    CAST(l1.speed AS REAL) speed,\n" +
            "    case CAST(l1.speed as REAL) when '0' then l1.speed else l1.speed / 3.6  end velocity,\n" +
            "    l1.bearing bearing,\n" +
            "    l1.type type,\n" +
            "    style_id,\n" +
            "    l1.id id\n" +
            "    from\n" +
            "    location l1,\n" +
            "    city,\n" +
            "    area a\n" +
            "    where l1.city_id=city.id and\n" +
            "    city.id = a.city_id and\n" +
            "    l1.area_id = a.id and\n" +
            "    LATITUDE != '0' and" +
            "    LONGITUDE != '0' and" +
            "    CAST(strftime('%s', l1.geo_time) AS INTEGER) between :time and :time + 24*60*60 and \n" +
            "    (l1.type!=0 OR style_id='gps') and\n" +
            "    style_id != 'entrance' and\n" +
            "    style_id != 'exit'\n"  +
            "    order by geo_time asc")
    suspend fun queryPointByTime(time: Long): List<BaseLocationEntity>

    /**
     * Returns null when no row has this id, when the row's city or area join finds no match, or
     * when its coordinates are '0'.
     */
    @Query("""select l1.time time,
    case a.province when '' then city.name else a.province end province,
    city.name city,
    CAST(strftime('%s', l1.geo_time) AS INTEGER) geo_time,
    CAST(strftime('%s', l1.store_time) AS INTEGER) store_time,
    CAST(l1.latitude AS REAL) latitude,
    CAST(l1.longitude AS REAL) longitude,
    CAST(l1.altitude AS REAL) altitude,
    CAST(l1.accuracy AS REAL) accuracy,
    CAST(l1.speed AS REAL) speed,
    case CAST(l1.speed as REAL) when '0' then l1.speed else l1.speed / 3.6  end velocity,
    l1.bearing bearing,
    l1.type type,
    style_id,
    l1.id id
    from
    location l1,
    city,
    area a
    where 
    LATITUDE != '0' and
    LONGITUDE != '0' and
    l1.city_id=city.id and
    city.id = a.city_id and
    l1.area_id = a.id and
    l1.id = :id""")
    suspend fun queryLocationById(id : Long): BaseLocationEntity?

    @Query("""
        select l1.time time,
        case a.province when '' then city.name else a.province end province,
        city.name city,
        CAST(strftime('%s', l1.geo_time) AS INTEGER) geo_time,
        l1.notes notes,
        l1.provider_type provider_type,
        l1.type type,
        l1.style_id style_id,
        case CAST(l1.speed as REAL) when '0' then l1.speed else '*' end velocity,
        l1.id id,
        l1.city_id cityId,
        l1.area_id areaId,
        CAST(l1.accuracy AS REAL) accuracy,
        CAST(l1.altitude AS REAL) altitude,
        CAST(l1.speed AS REAL) speed,
        l1.bearing bearing
        from
        location l1,
        city,
        area a
        where
        l1.city_id=city.id and
        city.id = a.city_id and
        l1.area_id = a.id and
        LATITUDE = :latitude and LONGITUDE = :longitude""")
    /**
     * Matches coordinates exactly, with no tolerance. It also returns notes, provider_type and the
     * city and area ids, and velocity is '*' for any non-zero speed. If several points share the
     * coordinates, only one row comes back.
     */
    suspend fun queryLocationInfoByLatLng(latitude : Double, longitude : Double): BaseLocationEntity?
}

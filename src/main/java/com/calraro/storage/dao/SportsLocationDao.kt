/*
 * Room queries that link sports to location points and to the sports_types table. Point reads pick
 * sport points by locate_type 3 or 4, by a non-null type, or by sports_id, with geo_time turned
 * into Unix seconds by strftime. The sport_info methods insert, update, delete by id list, count
 * and fetch the newest sport. getSportsLocation and getSportsLocationV2 run the same query.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.StartWithEnd

@Dao
interface SportsLocationDao {

    @Query("select * from location where (locate_type = 3 or locate_type = 4) and CAST(strftime('%s', geo_time) AS INTEGER) between :start and :end")
    suspend fun getSportsLocation(start: Long, end: Long): List<BaseLocationEntity>

    @Query("select * from location where type = :type order by geo_time asc")
    suspend fun getAllSportsLocations(type: SportsType): List<BaseLocationEntity>

    /**
     * Returns points newest first. The V2 form selects by sports_id != '0' instead of a non-null
     * type.
     */
    @Query("select * from location where type is not null and CAST(strftime('%s', geo_time) AS INTEGER) between :start and :end order by geo_time desc")
    suspend fun getCurrentSportsLocation(start: Long, end: Long): List<BaseLocationEntity>

    @Query("select * from location where (locate_type = 3 or locate_type = 4) and CAST(strftime('%s', geo_time) AS INTEGER) between :start and :end")
    suspend fun getSportsLocationV2(start: Long, end: Long): List<BaseLocationEntity>

    @Query("select * from location where sports_id=:type order by geo_time asc")
    suspend fun getAllSportsLocationsV2(type: SportsType): List<BaseLocationEntity>

    @Query("select * from location where sports_id!='0' and CAST(strftime('%s', geo_time) AS INTEGER) between :start and :end order by geo_time desc")
    suspend fun getCurrentSportsLocationV2(start: Long, end: Long): List<BaseLocationEntity>

    /**
     * With insert or ignore, a new row that breaks a table constraint is skipped without an error;
     * selectType reads a row back by the same three values.
     */
    @Query("insert or ignore into sports_types (type, icon, color) values (:type, :icon, :color)")
    suspend fun addTypeNum(type: SportsType, icon: String, color: Float)

    /**
     * With IGNORE, Room returns -1 instead of a row id when the insert is skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertInfo(infoEntity: SportsInfoEntity): Long

    @Query("select count(*) from sport_info")
    suspend fun getCount(): Int

    /**
     * Room expands ids into one placeholder per element; an empty list deletes nothing.
     */
    @Query("delete from sport_info where id in(:ids)")
    suspend fun deleteSportsByIds(ids: List<Long>)

    /**
     * limit :cursor, :pageSize is SQLite's offset-first form: cursor rows are skipped and up to
     * pageSize are returned, so cursor 20 and pageSize 10 give the 21st to 30th rows.
     */
    @Query("select CAST(strftime('%s',datetime(CAST(strftime('%s',start_time) AS INTEGER) + (CAST(strftime('%s',start_time) AS INTEGER) - CAST(strftime('%s',start_time) AS INTEGER)), 'unixepoch')) AS INTEGER) + 28799  as start,\n" +
            "CAST(strftime('%s', end_time) AS INTEGER) as `end` from sport_info where type = :type limit :cursor, :pageSize")
    suspend fun getSportsInfoToTime(cursor: Int, pageSize: Int, type: SportsType): List<StartWithEnd>

    @Query("SELECT * FROM SPORT_INFO where \n" +
            " (:start + 28800 between start_time and end_time)\n" +
            " or\n" +
            " (:end + 28800 between start_time and end_time)")
    suspend fun getOverlapSports(start: Long, end: Long): List<SportsInfoEntity>

    @Query("update sport_info set data_url = :dataUrl where id = :id")
    suspend fun updateDataUrl(dataUrl:String, id: Long)

    @Update
    suspend fun updateInfo(infoEntity: SportsInfoEntity)

    /**
     * Returns null when sport_info is empty, otherwise the sport with the latest start_time.
     */
    @Query("select * from sport_info order by start_time desc limit 1")
    suspend fun getNewestSports() : SportsInfoEntity?

    @Query("select * from location where (locate_type = 3 or locate_type = 4) and CAST(strftime('%s', geo_time) AS INTEGER) in (select max(CAST(strftime('%s', geo_time) AS INTEGER)) from location where (locate_type = 3 or locate_type = 4))")
    suspend fun getNewestSportsV2() : BaseLocationEntity?

    @Query("select * from sports_types where type = :type and icon = :icon and color = :color")
    suspend fun selectType(type: SportsType, icon: String, color: Float): SportsTypeEntity
}

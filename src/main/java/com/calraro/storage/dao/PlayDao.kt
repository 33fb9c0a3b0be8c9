/*
 * Room queries that turn tracks and location points into shared time-ordered rows. geoStartTime
 * and geoEndTime are in Unix seconds, and each read is bounded by a start and end in seconds; a
 * point uses its geo_time for both times. Track rows are built from fixed and null columns, while
 * point rows take city and area names either through join tables or from the location row itself.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Query
import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.model.BaseLocationEntity

@Dao
interface PlayDao {
    /**
     * Each track becomes one row with its id negated (track 7 appears as -7), type -1, style
     * 'walk', and null position and motion columns, so only its start and end times carry data.
     */
    @Query(
        "select\n" +
        "  -(id) id,\n" +
        "  -1 type, \n" +
        "  'walk' styleId,\n" +
        "  null metersAltitude,\n" +
        "  CAST(strftime('%s', start) AS INTEGER) geoStartTime,\n" +
        "  CAST(strftime('%s', end) AS INTEGER) geoEndTime,\n" +
        "  null altitude,\n" +
        "  null accuracy,\n" +
        "  null velocity,\n"+
        "  null longitude,\n" +
        "  null cityId,\n" +
        "  null latitude,\n" +
        "  null areaId,\n" +
        "  null styleName,\n" +
        "  null styleColor,\n" +
        "  'walk' styleType\n" +
        "  from\n" +
        "track where\n" +
        "CAST(strftime('%s', start) AS INTEGER) between :start and :end\n" +
        "order by geoStartTime asc")
    suspend fun getLocationsFromTrack(start: Long,end: Long): List<BaseTrackEntity>

    /**
     * City and area names come through location_city_relationship, with area_id cast to INTEGER
     * before it is matched against area.id. The inner joins drop points that have no relationship
     * row, and type -1 rows are left out. The -- lines are SQL comments, each closed by its \n, so
     * removing a \n would comment out the rest of the query.
     */
    @Query("select id id,\n" +
            "      type type,\n" +
            "      CAST(strftime('%s', geo_time) AS INTEGER) geoStartTime,\n" +
            "      CAST(strftime('%s', geo_time) AS INTEGER) geoEndTime,\n" +
            "      city.name cityId,\n" +
            "      latitude latitude,\n" +
            "      longitude longitude,\n" +
            "      area.name areaId,\n" +
            "      --  altitude altitude,\n" +
            "      --  velocity velocity,\n" +
            "      --  metersAltitude metersAltitude,\n" +
            "      --  accuracy accuracy,\n" +
            "      style_id styleType,\n" +
            "      style_name styleName\n" +
            "      --  bearing bearing\n" +
            "      from location\n" +
            "      inner join location_city_relationship lub on location.id = lub.location_id\n" +
            "      inner join city on lub.city_id = city.id\n" +
            "      inner join area on cast(lub.area_id as INTEGER) = area.id\n" +
            "      where\n" +
            "      CAST(strftime('%s', geo_time) AS INTEGER) between :start and :end and\n" +
            "      type != -1\n" +
            "      order by geoStartTime asc")
    suspend fun getLocationsFromLocation(start: Long,end: Long): List<BaseLocationEntity>


    /**
     * Reads city_name and area_name straight from the location row and applies the same
     * line_id/sports_id predicate as NewLocationDao, with locate_type returned as type.
     */
    @Query(
        "select id id, " +
                "      locate_type type, " +
                "      CAST(strftime('%s', geo_time) AS INTEGER) geoStartTime, " +
                "      CAST(strftime('%s', geo_time) AS INTEGER) geoEndTime, " +
                "      city_name cityId, " +
                "      latitude latitude, " +
                "      longitude longitude, " +
                "      area_name areaId, " +
                "      styleType styleType, " +
                "      styleName styleName " +
                "      from location" +
                " where ((line_id is not null and line_id != '0' and line_id != '' and(locate_type = 1 or locate_type = 2)) " +
                " or (sports_id is not null and sports_id != '0' and sports_id != '' and (selected = 0 and (locate_type = 3 or locate_type = 4)))) " +
                " and CAST(strftime('%s', geo_time) AS INTEGER) between :start and :end and " +
                "            locate_type != -1 " +
                "            order by geoStartTime asc")
    suspend fun getLocationsFromLocationV2(start: Long, end: Long): List<BaseLocationEntity>

    @Query("select * from sport_info where id=:id")
    suspend fun getSportsInfo(id: Long): SportsInfoEntity
}

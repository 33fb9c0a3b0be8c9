/*
 * Loads country, province and city outlines from GeoJSON files and their bounding boxes from code
 * lists. It then stores each imported location point in SQLite together with the ids of the areas
 * that contain it. All analysis is rebuilt in memory from those stored points: refreshAnalysis
 * splits them into visits per area type, daily, monthly and yearly distance stats, and an
 * experience-based achievement, which the getters return until the next refresh. init must run
 * first, because without an open database imports and queries do nothing or return empty results,
 * and locating a point needs the area lists that init fills.
 */
package com.dorrerix.footprint.ui.accomplish

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.calraro.storage.model.MLatLng
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.DistanceUtil
import com.google.gson.JsonParser
import java.io.File
import java.util.Calendar
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

class IAccomplishInfoService private constructor() {
    companion object {
        @Volatile
        private var sInstance: IAccomplishInfoService? = null

        val instance: IAccomplishInfoService @JvmName("instance") get() = getInstance()

        fun getInstance(): IAccomplishInfoService {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock keeps two threads from each creating one.
            return sInstance ?: synchronized(this) {
                return sInstance ?: IAccomplishInfoService().also {
                    sInstance = it
                }
            }
        }
    }

    /** One outline of a country, province or city, as its GeoJSON file gives it. */
    private class Area(
        val info: GeoAreaInfo,
        val rings: List<List<MLatLng>>,
        var box: DoubleArray = DoubleArray(0)
    )

    /**
     * Null before init and after close; every database method checks it and then does nothing or
     * returns an empty or default result.
     */
    private var db: SQLiteDatabase? = null
    /**
     * Every parsed outline, keyed by its GeoJSON file name without extension; the code lists refer
     * to areas by this id.
     */
    private val areas = HashMap<String, Area>()
    // W_GEO lists the countries, CN_GEO the provinces and cities of China, each with its box
    private val worldCodes = ArrayList<Area>()
    private val chinaCodes = ArrayList<Area>()
    /**
     * A visit counts as a stay when its last point is at least this many milliseconds after its
     * first; while it is 0, every visit is a stay.
     */
    private var stayMillsThreshold = 0L
    /**
     * Area types whose visits are out of date: importLocation adds every type, and a refresh of
     * city visits clears the set.
     */
    private val staleTypes = HashSet<Int>()
    /**
     * Results of the last refreshAnalysis, reset to empty defaults by clearAllBeforeReload.
     */
    private var visits: List<VisitRecordDto> = emptyList()
    private var yearlyStats = AllYearlyStatsDto()
    private var achievement = AchievementDto()

    fun close() {
        db?.close()
        db = null
    }

    fun init(
        dbFile: String,
        cityDbFile: String,
        cnGeoCodeFileList: List<String>,
        wGeoCodeFileList: List<String>,
        geoJsonFileList: List<String>
    ): NeedRefreshStatus {
        // Closing and clearing first lets init run again without keeping the old database handle
        // or old outlines.
        close()
        areas.clear()
        for (path in geoJsonFileList) {
            // The parent folder name picks the area type; a file whose folder matches no
            // OpenType.jsonFile is skipped.
            val type = OpenType.values().firstOrNull { it.jsonFile == File(path).parentFile?.name } ?: continue
            // Only the first feature of each file is read.
            val feature = JsonParser.parseString(File(path).readText()).asJsonObject
                .getAsJsonArray("features")[0].asJsonObject
            val properties = feature.getAsJsonObject("properties")
            val geometry = feature.getAsJsonObject("geometry")
            val coordinates = geometry.getAsJsonArray("coordinates")
            // A Polygon is a list of rings, a MultiPolygon a list of Polygons
            val polygons = if (geometry.get("type").asString == "Polygon") listOf(coordinates) else coordinates.map { it.asJsonArray }
            // GeoJSON positions are [lng, lat], so index 1 becomes the latitude and index 0 the
            // longitude.
            val polygonRings = polygons.map { polygon ->
                polygon.map { ring -> ring.asJsonArray.map { MLatLng(it.asJsonArray[1].asDouble, it.asJsonArray[0].asDouble) } }
            }
            // Outlines and holes of all polygons go into one flat list; contains relies on the
            // even-odd rule to leave holes outside.
            val rings = polygonRings.flatten()
            // The id is the bare file name, so a file named CHN.json gives the id CHN that the
            // CHINA constant refers to.
            val id = File(path).nameWithoutExtension
            // The center is also [lng, lat], so it is swapped the same way.
            val center = properties.getAsJsonArray("center")
            // A later file with the same id replaces the earlier one. For example, a polygon whose
            // outline is 100 km² and whose single hole is 10 km² gets an areaSize of 90.
            areas[id] = Area(
                GeoAreaInfo(
                    id, type.type, properties.get("name").asString,
                    center[1].asDouble, center[0].asDouble,
                    // the first ring of a polygon is its outline, the others are holes
                    polygonRings.sumOf { p -> p.withIndex().sumOf { (i, r) -> if (i == 0) ringArea(r) else -ringArea(r) } }
                ), rings
            )
        }
        worldCodes.clear()
        chinaCodes.clear()
        // Each line names an area and its box. Lines whose id has no parsed outline are dropped;
        // an id listed twice is added twice, with the later box kept.
        for ((files, codes) in listOf(wGeoCodeFileList to worldCodes, cnGeoCodeFileList to chinaCodes)) {
            files.flatMap { File(it).readLines() }.filter { it.isNotBlank() }.forEach { line ->
                // a line is: id minLng minLat maxLng maxLat
                val parts = line.trim().split(" ")
                areas[parts[0]]?.let { area ->
                    area.box = parts.drop(1).map { it.toDouble() }.toDoubleArray()
                    codes += area
                }
            }
        }
        val database = SQLiteDatabase.openOrCreateDatabase(dbFile, null)
        // geoTime is the key, so two points with the same timestamp keep only the last imported
        // one; the area columns hold ids, or null outside every area.
        database.execSQL("CREATE TABLE IF NOT EXISTS point (geoTime INTEGER PRIMARY KEY, lat REAL, lng REAL, country TEXT, province TEXT, city TEXT)")
        // Key-value table that here only holds the reloadDone flag.
        database.execSQL("CREATE TABLE IF NOT EXISTS meta (key TEXT PRIMARY KEY, value TEXT)")
        db = database
        // The flag exists from markReloadDone until clearAllBeforeReload; without it,
        // reloadAllData is requested.
        val reloadDone = database.rawQuery("SELECT value FROM meta WHERE key = ?", arrayOf("reloadDone"))
            .use { it.moveToFirst() }
        // The analysis lives in memory: after a start it is made again from the stored points.
        return if (reloadDone) NeedRefreshStatus(false, true, true, true) else NeedRefreshStatus(reloadAllData = true)
    }

    /**
     * Returns the achievement from the last refresh, or an empty AchievementDto before any
     * refresh.
     */
    fun getAchievementService(): AchievementDto = achievement

    fun markReloadDone() {
        // INSERT OR REPLACE keeps a single flag row when this is called again.
        db?.execSQL("INSERT OR REPLACE INTO meta (key, value) VALUES (?, ?)", arrayOf("reloadDone", "1"))
    }

    /**
     * Inserts all legal points in one transaction, so a failure partway through rolls back the
     * whole batch.
     */
    fun importLocation(points: List<LGLocation>, isSilentImport: Boolean) {
        val database = db ?: return
        database.beginTransaction()
        try {
            points.filter { it.legal() }.forEach { point ->
                val (country, province, city) = locate(point.latitude, point.longitude)
                database.insertWithOnConflict("point", null, ContentValues().apply {
                    put("geoTime", point.geoTime)
                    put("lat", point.latitude)
                    put("lng", point.longitude)
                    put("country", country?.info?.id)
                    put("province", province?.info?.id)
                    put("city", city?.info?.id)
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // Every type is marked stale whenever the batch is non-empty, judged before the legal()
        // filter.
        if (points.isNotEmpty()) staleTypes.addAll(OpenType.values().map { it.type })
    }

    /**
     * Removes the stored points and the reloadDone flag and resets the cached results; outlines
     * and staleTypes are left as they are.
     */
    fun clearAllBeforeReload() {
        db?.execSQL("DELETE FROM point")
        db?.execSQL("DELETE FROM meta WHERE key = ?", arrayOf("reloadDone"))
        visits = emptyList()
        yearlyStats = AllYearlyStatsDto()
        achievement = AchievementDto()
    }

    fun setStayMillsThreshold(time: Long) {
        stayMillsThreshold = time
    }

    /** Whether points came in after the last analysis of this area type. */
    fun getDataRefreshStatus(type: Int): Boolean = type in staleTypes

    /** The name of the finest area the point lies in (city, else province, else country), or "". */
    fun locateGeoArea(lat: Double, lng: Double): String {
        val (country, province, city) = locate(lat, lng)
        // For example, a point in China with a matched city yields the city name, while a point
        // outside every listed country yields "".
        return (city ?: province ?: country)?.info?.name ?: ""
    }

    /**
     * Unknown ids give an empty GeoAreaInfo (areaSize 0, center 0,0) rather than null.
     */
    fun getGeoAreaInfo(id: String): GeoAreaInfo = areas[id]?.info ?: GeoAreaInfo()

    /**
     * Returns the flat ring list, outlines and holes together.
     */
    fun listBoundaryCoord(id: String): List<List<MLatLng>> = areas[id]?.rings ?: emptyList()

    fun countAll(): Int = db?.rawQuery("SELECT COUNT(*) FROM point", null)
        ?.use { if (it.moveToFirst()) it.getInt(0) else 0 } ?: 0

    /**
     * Reads the cached visits, so it reflects only the last refresh, newest visit first.
     */
    fun listVisitRecordByType(type: Int): List<VisitRecordDto> =
        visits.filter { it.type == type }.sortedByDescending { it.beginUtcMills }

    /** Areas where one stayed at least the stay threshold once; totals over all their visits. */
    fun groupVisitByType(type: Int): VisitGroupByTypeDto {
        // Grouping merges all visits to one area. For example, with a one-hour threshold, an area
        // visited for 10 and for 90 minutes is kept and totals 2 visits and 100 minutes, because
        // stay time sums every visit, not only the stays.
        val groups = visits.filter { it.type == type }.groupBy { it.geoAreaId }
            .filterValues { list -> list.any { it.stay } }
            .map { (id, list) ->
                VisitGroupByIdDto(
                    id, type, list.size, list.sumOf { it.meters },
                    list.sumOf { it.endUtcMills - it.beginUtcMills },
                    list.minOf { it.beginUtcMills }, list.maxOf { it.endUtcMills }
                )
            }
        // the farthest area is measured from the one where most time was spent
        val home = groups.maxByOrNull { it.totalStayMills }?.let { getGeoAreaInfo(it.geoAreaId) }
        // With no groups, home and farthest are both null and every id below becomes ""; ties in
        // maxByOrNull go to the first group.
        val farthest = groups.maxByOrNull { group ->
            val info = getGeoAreaInfo(group.geoAreaId)
            if (home == null) 0.0 else DistanceUtil.getDistanceInMetersByHaversine(home.lat, home.lng, info.lat, info.lng)
        }
        // Totals across the kept areas, then the ids of the areas with the most visits, the most
        // time, the most distance, and the farthest from home.
        return VisitGroupByTypeDto(
            type, groups.size, groups.sumOf { it.totalMeters },
            groups.maxByOrNull { it.totalCount }?.geoAreaId ?: "",
            groups.maxByOrNull { it.totalStayMills }?.geoAreaId ?: "",
            groups.maxByOrNull { it.totalMeters }?.geoAreaId ?: "",
            farthest?.geoAreaId ?: "",
            groups
        )
    }

    fun getAllYearlyStats(): AllYearlyStatsDto = yearlyStats

    /**
     * Returns the point with the latest geoTime; an empty table or a closed database gives a
     * default LGLocation.
     */
    fun getLastLocation(): LGLocation =
        db?.rawQuery("SELECT lat, lng, geoTime FROM point ORDER BY geoTime DESC LIMIT 1", null)?.use {
            if (it.moveToFirst()) LGLocation(latitude = it.getDouble(0), longitude = it.getDouble(1), geoTime = it.getLong(2)) else null
        } ?: LGLocation()

    fun listVisitRecordById(id: String): List<VisitRecordDto> =
        visits.filter { it.geoAreaId == id }.sortedByDescending { it.beginUtcMills }

    /**
     * Coordinates are narrowed to Float for a compact list.
     */
    fun listLocationInByte(id: String): List<LocationPodInByte> =
        listByGeoAreaId(id).map { LocationPodInByte(it.latitude.toFloat(), it.longitude.toFloat(), it.geoTime) }

    /**
     * Matches rows where any of the three area columns equals the id, in time order.
     */
    fun listByGeoAreaId(id: String): List<LGLocation> =
        loadPoints("WHERE country = ? OR province = ? OR city = ?", arrayOf(id, id, id)).map { it.location }

    /**
     * Reads every stored point once, in time order, and rebuilds only the results that are asked
     * for.
     */
    fun refreshAnalysis(
        refreshCityVisit: Boolean,
        refreshDailyStats: Boolean,
        refreshAchievement: Boolean
    ) {
        val points = loadPoints()
        if (refreshCityVisit) {
            visits = OpenType.values().flatMap { type -> visitsOf(points, type.type) }
            // Staleness is cleared only here, after visits for all types are rebuilt.
            staleTypes.clear()
        }
        if (refreshDailyStats) yearlyStats = dailyStats(points)
        if (refreshAchievement) {
            // Achievements read the cached visits, so they use the ones rebuilt just above when
            // both flags are set, and otherwise the older ones.
            val city = groupVisitByType(OpenType.City.type).groupByIdList
            val province = groupVisitByType(OpenType.Province.type).groupByIdList
            val country = groupVisitByType(OpenType.Country.type).groupByIdList
            val cityArea = city.sumOf { getGeoAreaInfo(it.geoAreaId).areaSize }
            val worldArea = worldCodes.sumOf { it.info.areaSize }
            // Counts distinct local days that have at least one point.
            val dayCount = points.map { dayOf(it.location.geoTime) }.distinct().size
            // For example, 12 cities, 3 provinces, 2 countries and 40 days give 120 + 60 + 100 +
            // 40 = 320 exp, which is level 3 with 20 exp toward the next level.
            val exp = city.size * CITY_EXP + province.size * PROVINCE_EXP + country.size * COUNTRY_EXP + dayCount
            // cnAreaSizeRatio is the lit city area over China's area. worldAreaSizeRatio counts
            // China by its lit cities and every other lit country by its whole area, then divides
            // by the area of all listed countries.
            achievement = AchievementDto(
                level = exp / LEVEL_EXP,
                nextLevelExp = LEVEL_EXP,
                currLevelExp = exp % LEVEL_EXP,
                cnAreaSizeRatio = getGeoAreaInfo(CHINA).areaSize.let { if (it > 0) cityArea / it else 0.0 },
                worldAreaSizeRatio = if (worldArea > 0) {
                    (cityArea + country.filter { it.geoAreaId != CHINA }.sumOf { getGeoAreaInfo(it.geoAreaId).areaSize }) / worldArea
                } else 0.0,
                cityCount = city.size,
                provinceCount = province.size,
                countryCount = country.size,
                totalMeters = meters(points),
                dayCount = dayCount
            )
        }
    }

    /**
     * A stored point with the ids of its country, province and city, each null where no area
     * matched.
     */
    private class StoredPoint(val location: LGLocation, val country: String?, val province: String?, val city: String?)

    /**
     * where is placed into the SQL text and args fill its ? placeholders. Rows always come ordered
     * by geoTime, which visitsOf and dailyStats rely on when taking first and last points.
     */
    private fun loadPoints(where: String = "", args: Array<String>? = null): List<StoredPoint> {
        val result = ArrayList<StoredPoint>()
        db?.rawQuery("SELECT geoTime, lat, lng, country, province, city FROM point $where ORDER BY geoTime", args)?.use {
            while (it.moveToNext()) {
                result += StoredPoint(
                    LGLocation(latitude = it.getDouble(1), longitude = it.getDouble(2), geoTime = it.getLong(0)),
                    it.getString(3), it.getString(4), it.getString(5)
                )
            }
        }
        return result
    }

    /** Country, then (in China) province and city that contain the point. */
    private fun locate(lat: Double, lng: Double): Triple<Area?, Area?, Area?> {
        val country = worldCodes.firstOrNull { contains(it, lat, lng) }
        // Provinces and cities are searched only when the country is China; elsewhere both stay
        // null.
        val china = if (country?.info?.id == CHINA) chinaCodes.filter { contains(it, lat, lng) } else emptyList()
        return Triple(
            country,
            china.firstOrNull { it.info.type == OpenType.Province.type },
            china.firstOrNull { it.info.type == OpenType.City.type })
    }

    private fun contains(area: Area, lat: Double, lng: Double): Boolean {
        val box = area.box
        // The box test skips the ring walk for most areas; it reads four box values, so only areas
        // taken from the code lists can be tested.
        if (lng < box[0] || lat < box[1] || lng > box[2] || lat > box[3]) return false
        // even-odd rule over all rings, so holes stay outside
        var inside = false
        for (ring in area.rings) {
            for (i in ring.indices) {
                val a = ring[i]
                // b is the previous vertex, wrapping to the last one for i = 0, so each edge is
                // visited once.
                val b = ring[(i + ring.size - 1) % ring.size]
                // Counts crossings of a ray running east from the point: the edge must straddle
                // the point's latitude, which also keeps the division from being by zero, and the
                // interpolated crossing longitude must lie east of the point. For a square
                // spanning 0 to 10 in both axes, the point (5, 5) crosses only the edge at
                // longitude 10, so it flips once and is inside.
                if ((a.latitude > lat) != (b.latitude > lat) &&
                    lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude
                ) inside = !inside
            }
        }
        return inside
    }

    /** One visit is a run of consecutive points in the same area. */
    private fun visitsOf(points: List<StoredPoint>, type: Int): List<VisitRecordDto> {
        val result = ArrayList<VisitRecordDto>()
        // Visit index per area in time order, starting at 1: ids A A B A give A#1, B#1, A#2.
        val counts = HashMap<String, Int>()
        var run = ArrayList<LGLocation>()
        var runId: String? = null
        // Turns the current run into a record; a run with a null id (outside every area of the
        // type) makes no record.
        fun flush() {
            val id = runId ?: return
            val index = (counts[id] ?: 0) + 1
            counts[id] = index
            result += VisitRecordDto(
                id, type, run.first().geoTime, run.first().latitude, run.first().longitude,
                run.last().geoTime, run.last().latitude, run.last().longitude, metersOf(run), index,
                run.last().geoTime - run.first().geoTime >= stayMillsThreshold
            )
        }
        for (point in points) {
            val id = when (type) {
                OpenType.City.type -> point.city
                OpenType.Province.type -> point.province
                else -> point.country
            }
            // Any change of id, including to or from null, closes the current run.
            if (id != runId) {
                flush()
                run = ArrayList()
                runId = id
            }
            run += point.location
        }
        // Closes the final run, which the loop leaves open.
        flush()
        return result
    }

    private fun dailyStats(points: List<StoredPoint>): AllYearlyStatsDto {
        // Daily distance only joins points within the same day, so legs across midnight are left
        // out, while the total at the end is measured over all points and includes them.
        val days = points.map { it.location }.groupBy { dayOf(it.geoTime) }.map { (day, list) ->
            DailyStatsDto(
                day, metersOf(list),
                list.first().latitude, list.first().longitude, list.first().geoTime,
                list.last().latitude, list.last().longitude, list.last().geoTime
            )
        }
        // The month key is year × 100 + month number, with 1 added because Calendar.MONTH counts
        // from 0; the third month of year y gives y × 100 + 3.
        val years = days.groupBy { field(it.date, Calendar.YEAR) }.map { (year, yearDays) ->
            val months = yearDays.groupBy { year * 100L + field(it.date, Calendar.MONTH) + 1 }.map { (month, monthDays) ->
                val most = monthDays.maxBy { it.totalMeters }
                // beginUtcMills - date is the time since local midnight, so this picks the day
                // whose first point came earliest in the day.
                val earliest = monthDays.minBy { it.beginUtcMills - it.date }
                MonthlyStatsDto(
                    month, monthDays.sumOf { it.totalMeters }, monthDays.size, monthDays.toMutableList(),
                    most.date, most.totalMeters, earliest.date, earliest.beginUtcMills
                )
            }
            // The same choices made over the whole year, plus the month with the most distance.
            val most = yearDays.maxBy { it.totalMeters }
            val mostMonth = months.maxBy { it.totalMeters }
            val earliest = yearDays.minBy { it.beginUtcMills - it.date }
            YearlyStatsDto(
                year.toLong(), yearDays.sumOf { it.totalMeters }, yearDays.size, months.toMutableList(),
                most.date, most.totalMeters, mostMonth.date, mostMonth.totalMeters, earliest.date, earliest.beginUtcMills
            )
        }
        return AllYearlyStatsDto(meters(points), days.size, years.toMutableList())
    }

    private fun meters(points: List<StoredPoint>) = metersOf(points.map { it.location })

    /**
     * Sums haversine distances between consecutive points; fewer than two points give 0.
     */
    private fun metersOf(points: List<LGLocation>): Double = points.zipWithNext { a, b ->
        DistanceUtil.getDistanceInMetersByHaversine(a.latitude, a.longitude, b.latitude, b.longitude)
    }.sum()

    /** The day's local midnight, in milliseconds. */
    private fun dayOf(time: Long): Long = Calendar.getInstance().apply {
        // Calendar.getInstance uses the device's default time zone, so day boundaries follow local
        // time.
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun field(time: Long, field: Int) = Calendar.getInstance().apply { timeInMillis = time }.get(field)

    /** Area of a ring in km², on a sphere (equal-area projection by latitude). */
    private fun ringArea(ring: List<MLatLng>): Double {
        var sum = 0.0
        for (i in ring.indices) {
            val a = ring[i]
            // The next vertex wraps to the first, so a ring that repeats its closing point only
            // adds a zero-length edge.
            val b = ring[(i + 1) % ring.size]
            sum += (b.longitude - a.longitude) * PI / 180 *
                    (2 + sin(a.latitude * PI / 180) + sin(b.latitude * PI / 180))
        }
        // abs makes the result independent of winding direction, which is why init subtracts holes
        // itself; the radius in km gives km².
        return abs(sum * EARTH_RADIUS_KM * EARTH_RADIUS_KM / 2)
    }
}

/**
 * Id of China's outline, the only country whose provinces and cities are located.
 */
private const val CHINA = "CHN"
private const val EARTH_RADIUS_KM = 6371.0
/** Experience for each lit city, province and country (and one for each recorded day); each level takes LEVEL_EXP. */
private const val CITY_EXP = 10
private const val PROVINCE_EXP = 20
private const val COUNTRY_EXP = 50
/**
 * Also reported as the experience needed for each next level.
 */
private const val LEVEL_EXP = 100

/*
 * Parses a JSON request of timed location points, guesses a home and a company place, and returns
 * the result as JSON. Points are grouped into grid cells 0.002 degrees on a side. Home is the
 * night-time cell seen on the most distinct days. Company is the working-hours cell seen on the
 * most days, leaving out home's cell and its eight neighbours. Each place found is reported as the
 * average position of its cell's points, and a fail reason is given when no points can be used or
 * no place qualifies.
 */
package com.dorrerix.footprint.ui.address

import com.calraro.extension.moshi
import com.calraro.storage.entity.AddressEnum
import com.dorrerix.footprint.ui.address.model.GeoBasicInfo
import com.dorrerix.footprint.ui.address.model.PredictCalculateRequest
import com.squareup.moshi.Types
import java.util.Calendar
import kotlin.math.floor

class IPredictHomeAndCompanyGeoService {

    /**
     * Home is the place where one is found at night on the most days, the company the place
     * (away from home) where one is found in working hours of working days on the most days.
     */
    fun calculateJson(
        calculateRequest: String?
    ):String? {
        // A null or empty request, a parse result of null, and points with latitude or longitude
        // exactly 0.0 all drop out, leaving an empty list.
        val points = calculateRequest?.takeIf { it.isNotEmpty() }
            ?.let { moshi.adapter(PredictCalculateRequest::class.java).fromJson(it)?.points }
            ?.filter { it.latitude != 0.0 && it.longitude != 0.0 } ?: emptyList()
        val items = ArrayList<Map<String, Any>>()
        val home = mostVisited(points.filter { atNight(it.geoTime) })
        home?.let { items += item(it, AddressEnum.HOUSE.id) }
        // Company points in home's cell or its neighbours are left out, so one place is not
        // reported as both; with no home, nothing is left out.
        val homeCells = around(home)
        val company = mostVisited(points.filter { atWork(it.geoTime) && cell(it) !in homeCells })
        company?.let { items += item(it, AddressEnum.COMPANY.id) }
        // Empty points are checked first, so type 1 means there was no data at all and type 2
        // means there was data but no place qualified.
        val response = when {
            points.isEmpty() -> mapOf("failReason" to "近期没有定位数据，无法分析", "failReasonType" to 1)
            items.isEmpty() -> mapOf("failReason" to "近期定位数据不足，未分析出常在地点", "failReasonType" to 2)
            else -> mapOf("failReason" to "", "failReasonType" to 0, "items" to items)
        }
        return moshi.adapter<Map<String, Any>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        ).toJson(response)
    }

    private fun item(points: List<GeoBasicInfo>, type: Int): Map<String, Any> = mapOf(
        "location" to mapOf(
            "latitude" to points.map { it.latitude }.average(),
            "longitude" to points.map { it.longitude }.average()
        ),
        "type" to type
    )

    /** The points of the grid cell seen on the most days (at least MIN_DAYS), or null. */
    private fun mostVisited(points: List<GeoBasicInfo>): List<GeoBasicInfo>? =
        points.groupBy { cell(it) }.values
            .map { list -> list to list.map { day(it.geoTime) }.distinct().size }
            .filter { it.second >= MIN_DAYS }
            .maxWithOrNull(compareBy({ it.second }, { it.first.size }))?.first

    /**
     * floor keeps negative coordinates apart from positive ones: latitude 31.2345 gives 15617.25
     * and cell 15617, while -0.001 gives -0.5 and cell -1, not 0.
     */
    private fun cell(point: GeoBasicInfo) =
        floor(point.latitude / CELL_DEGREES).toLong() to floor(point.longitude / CELL_DEGREES).toLong()

    /** The cell of a place and its eight neighbours. */
    private fun around(place: List<GeoBasicInfo>?): Set<Pair<Long, Long>> {
        // The first point is enough, because mostVisited groups by cell, so every point of a place
        // shares one cell.
        val (lat, lng) = place?.let { cell(it.first()) } ?: return emptySet()
        return (-1L..1L).flatMap { a -> (-1L..1L).map { b -> (lat + a) to (lng + b) } }.toSet()
    }

    /**
     * Night wraps past midnight, so hours 22, 23 and 0 through 5 count.
     */
    private fun atNight(time: Long): Boolean = hour(time).let { it >= NIGHT_START || it < NIGHT_END }

    private fun atWork(time: Long): Boolean {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        val weekday = calendar.get(Calendar.DAY_OF_WEEK) !in setOf(Calendar.SATURDAY, Calendar.SUNDAY)
        // Hours 9 through 17 on Monday to Friday count, in the device's default time zone; 18:00
        // does not count.
        return weekday && calendar.get(Calendar.HOUR_OF_DAY) in WORK_START until WORK_END
    }

    private fun hour(time: Long) = Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.HOUR_OF_DAY)

    /** Nights count for the day they begin on. */
    private fun day(time: Long) = Calendar.getInstance().apply {
        // Moving back six hours puts 02:00 on the 6th on the 5th, the same day as 23:00 on the
        // 5th, so one night counts once. The key year*1000+dayOfYear is unique per day because
        // day-of-year never exceeds 366.
        timeInMillis = time - NIGHT_END * 3_600_000L
    }.let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }

    private companion object {
        /** About 200 m of latitude. */
        const val CELL_DEGREES = 0.002
        const val MIN_DAYS = 2
        const val NIGHT_START = 22
        const val NIGHT_END = 6
        const val WORK_START = 9
        const val WORK_END = 18
    }
}

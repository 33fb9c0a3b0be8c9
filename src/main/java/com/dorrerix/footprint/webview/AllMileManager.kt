/*
 * Turns the accomplishment statistics into nested string-keyed maps for a web page. getH5MileInfo
 * loads the all-year stats. It uses an empty set when the calculation flag is off or the service
 * returns null, then replaces the total with the cached achievement total. toTravelDataDTO maps
 * each year through toYearDataDTO, which maps each month through toMonthDataDTO, which maps each
 * day through toDayDataDTO. The map keys match the property names of the DTO data classes.
 */
package com.dorrerix.footprint.webview

import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.ui.accomplish.AllYearlyStatsDto
import com.dorrerix.footprint.ui.accomplish.DailyStatsDto
import com.dorrerix.footprint.ui.accomplish.IAccomplishInfoService
import com.dorrerix.footprint.ui.accomplish.MonthlyStatsDto
import com.dorrerix.footprint.ui.accomplish.YearlyStatsDto
import com.dorrerix.footprint.util.getDayOfMonth
import com.dorrerix.footprint.util.toKm

object AllMileManager {

    fun toDayDataDTO(entity: DailyStatsDto): Map<String, Any> {
        val daysData = mutableMapOf<String, Any>()
        daysData["distance"] = entity.totalMeters.toFloat().toKm()
        // Integer division turns milliseconds into whole seconds and drops the remainder, so
        // 1700000000999 becomes 1700000000.
        daysData["startTime"] = entity.beginUtcMills / 1000
        daysData["day"] = getDayOfMonth(entity.beginUtcMills)
        return daysData
    }

    fun toMonthDataDTO(entity: MonthlyStatsDto): Map<String, Any> {
        val monthData = mutableMapOf<String, Any>()
        monthData["travelDays"] = entity.dayCount
        monthData["totalDistance"] = entity.totalMeters.toFloat().toKm()
        // Reads characters 4 and 5 of the date's text as the month, so 202403 gives "03" and then
        // 3; text shorter than six characters throws.
        monthData["month"] = entity.date.toString().substring(4, 6).toInt()

        val longestDistanceDay = entity.dailyVector.find { it.date == entity.mostMeterDay }
        // When no day matches, the key is left out of the map rather than set to null.
        longestDistanceDay?.let {
            monthData["longestDistanceDay"] = toDayDataDTO(it)
        }

        val earliestDay = entity.dailyVector.find { it.date == entity.earliestDay }
        earliestDay?.let {
            monthData["earliestDay"] = toDayDataDTO(it)
        }

        val daysData = entity.dailyVector.map { day ->
            toDayDataDTO(day)
        }
        monthData["days"] = daysData
        return monthData
    }

    fun toYearDataDTO(entity: YearlyStatsDto): Map<String, Any> {
        val yearData = mutableMapOf<String, Any>()
        yearData["travelDays"] = entity.dayCount
        yearData["totalDistance"] = entity.totalMeters.toFloat().toKm()
        yearData["year"] = entity.date.toString().take(4).toInt()
        // Every month is searched and each match overwrites the key, so if a date matches in
        // several months the last one wins.
        entity.monthlyVector.forEach {
            val longestDistanceDay = it.dailyVector.find { it.date == entity.mostMeterDay }
            longestDistanceDay?.let {
                yearData["longestDistanceDay"] = toDayDataDTO(it)
            }

            val earliestDay = it.dailyVector.find { it.date == entity.earliestDay }
            earliestDay?.let {
                yearData["earliestDay"] = toDayDataDTO(it)
            }
        }
        val monthsData = entity.monthlyVector.map { month ->
            toMonthDataDTO(month)
        }
        yearData["months"] = monthsData
        return yearData
    }

    fun toTravelDataDTO(entity: AllYearlyStatsDto): Map<String, Any> {
        val travelData = mutableMapOf<String, Any>()
        travelData["totalDistance"] = entity.totalMeters.toFloat().toKm()
        val yearsData = entity.yearlyVector.map { year ->
            toYearDataDTO(year)
        }
        travelData["years"] = yearsData
        return travelData
    }

    fun getH5MileInfo(): Map<String, Any> {
        // Stats are only queried once the calculation flag is set.
        val mileInfo = if (BaseValueStorage.isFinishAccomplishCalculateOfC) {
            IAccomplishInfoService.getInstance().getAllYearlyStats() ?: AllYearlyStatsDto()
        } else AllYearlyStatsDto()
        // The total is replaced in both branches, so it can differ from the sum of the yearly
        // figures.
        mileInfo.totalMeters = AccomplishCommon.getAccCacheOfAchievementDto().totalMeters

        return toTravelDataDTO(mileInfo)
    }
}

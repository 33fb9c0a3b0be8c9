package com.dorrerix.footprint.base

import android.content.Context
import com.calraro.storage.entity.SportsType
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.footprint.util.toBaseLocationEntity
import com.dorrerix.lglocation.AppLocationMode
import com.dorrerix.lglocation.entity.LGLocation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.dorrerix.lglocation.LocationManager as LGLocationManager

/**
 * The app's side of com.dorrerix.lglocation.LocationManager: the last location, listeners for new
 * fixes, the recording service, and thinning of large point sets for the map.
 */
object LocationManager {

    /**
     * Listeners get each new fix with the time (ms) since the previous one, 0 for the first.
     */
    private val listeners = mutableListOf<(LGLocation, Long) -> Unit>()
    private var collectJob: Job? = null

    /** the latest fix, or the one saved last time */
    val mLocation: BaseLocationEntity?
        get() = (LGLocationManager.currentLocation.value ?: LGLocationManager.getLastLocation())?.toBaseLocationEntity()

    /** the city of the last location at which a city change was looked for */
    var lastLocationCityName = ""

    fun addLocationChangeListener(listener: (LGLocation, Long) -> Unit) {
        listeners.add(listener)
        if (collectJob == null) {
            var previous: LGLocation? = null
            collectJob = FootPrintApplication.applicationScope.launch {
                LGLocationManager.currentLocation.collect { location ->
                    if (location == null) return@collect
                    val time = previous?.let { location.geoTime - it.geoTime } ?: 0L
                    previous = location
                    listeners.toList().forEach { it(location, time) }
                }
            }
        }
    }

    fun removeLocationChangeListener(listener: (LGLocation, Long) -> Unit) {
        listeners.remove(listener)
    }

    /** the sport being recorded; the location library stamps new points with it */
    fun setCurrentSportsType(type: SportsType) {
        com.calraro.location.LocationManager.currentSportsType = type
    }

    fun isLocationRunning(context: Context) = LGLocationManager.isLocationRunning(context)

    fun startLocationUpdate(context: Context) {
        LGLocationManager.startLocationUpdate(context)
    }

    fun stopLocationUpdate(context: Context) {
        LGLocationManager.stopLocationUpdate(context)
    }

    fun getMoveState() = LGLocationManager.getMoveState()

    /**
     * While a sport started from home runs, locations come continuously (Always); otherwise the
     * library decides by foreground and movement (Whatever).
     */
    fun changeLocationMode() {
        LGLocationManager.appLocationMode =
            if (BaseValueStorage.homeStartSport) AppLocationMode.Always else AppLocationMode.Whatever
    }

    private val filterPointsMap = HashMap<Pair<Pair<Int, Int>, Long>, Int>()
    private val laLoPointsMap = HashMap<Pair<Int, Int>, Int>()

    /**
     * Forgets the grid cells that optimizePointsForBaiduMap has filled.
     */
    fun cleanFilterData() {
        filterPointsMap.clear()
        laLoPointsMap.clear()
    }

    /**
     * Thins points for drawing: per grid cell and day one point (two when it has more than two
     * moving points), and at most densityThreshold days per cell. Grid and threshold grow with
     * countAll: 300,000 points gives cells of 0.0003 degrees and 15 days.
     */
    fun optimizePointsForBaiduMap(points: List<LGLocation>, countAll: Int): List<LGLocation> {
        val block = (countAll / 100000).coerceAtLeast(1)
        val gridSize = 0.0001 * block
        val densityThreshold = 5 * block
        val groupedPoints = points.groupBy { point ->
            ((point.latitude / gridSize).toInt() to (point.longitude / gridSize).toInt()) to point.dayTime
        }
        val filteredPoints = mutableListOf<LGLocation>()
        for ((group, groupPoints) in groupedPoints) {
            val count = laLoPointsMap[group.first] ?: 0
            if (count < densityThreshold) {
                val moving = groupPoints.filter { it.speed > 0 }
                if (moving.isEmpty()) {
                    filteredPoints.add(groupPoints[0])
                } else {
                    filteredPoints.add(moving[0])
                    if (moving.size > 2) {
                        filteredPoints.add(moving[1])
                    }
                }
                filterPointsMap[group] = filterPointsMap.getOrDefault(group, 0) + 1
                laLoPointsMap[group.first] = count + 1
            }
        }
        return filteredPoints
    }
}

package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.model.MLatLng
import com.calraro.storage.repository.impl.AddressImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.isToDay
import com.dorrerix.lglocation.entity.LGLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeViewModel : ViewModel() {

    private val repository = LocationRepositoryImpl(FootPrintApplication.instance)
    private val sportInfoRepository = SportsInfoRepositoryImpl(FootPrintApplication.instance)
    private val addressRepository = AddressImpl(FootPrintApplication.instance)

    private val _footData = MutableStateFlow(
        TimeFootData(FootData.Tracks(emptyList()), FootData.Points(emptyList()))
    )

    private val _types = MutableLiveData<List<SportsTypeEntity>>(emptyList())

    private val _allPicturePoints = MutableLiveData<List<LGLocation>>(emptyList())

    private var lastSelectTime: DateEntity? = null
    private var allPointsJob: Job? = null
    private var footDataJob: Job? = null
    private var todayLoopJob: Job? = null

    private var needMove = true

    private fun selectOnSportsTab() {
        viewModelScope.launchSafe(Dispatchers.IO) {
            val typeList = _types.value
            val currentType = UserUtil.currentSportsType
            // Store the first type only when none is stored and the list is not empty.
            if (UserUtil.currentSportsType == null) {
                if (!typeList.isNullOrEmpty()) {
                    UserUtil.saveCurrentSportsType(typeList[0])
                }
            }
            // Tracks and points load concurrently and the coroutine waits for both.
            val trackJob = async {
                loadSportsTypeTracks(currentType)
            }
            val pointJob = async {
                loadSportsTypePoints()
            }
            awaitAll(trackJob, pointJob)
        }
    }

    fun getFootDataByTime(time: DateEntity) {
        Timber.tag("getFootDataByTime").d("time: ${time.time}")
        lastSelectTime = time
        // The selected day spans 86400000 ms (24 hours) from its start
        updateAlbumEntityListByTime(time.date, time.date + 86400000)
        viewModelScope.launchSafe {
            _allPicturePoints.postValue(repository.getPointsByLocateType(time.date, time.date + 86400000, null, null, 1).map {
                it.toLGLocation()
            })
        }

        allPointsJob?.cancel()
        allPointsJob = null
        // Reset on every new day selection.
        needMove = true
        // Today takes its own path instead of a single range query.
        if (time.date.isToDay()) {
            getTodayFootData()
        } else {
            // Cancel the previous day's load so a slower query cannot overwrite the data of a
            // newer selection.
            footDataJob?.cancel()
            footDataJob = viewModelScope.launch {
                val originalPoints = repository.selectPointByTimeRange(time.date, time.date + 86400000)
                // Counts points of every locate type, before the filter below.
                val originalSize = originalPoints.size
                // Only locateType 0 points are drawn as tracks and points; type 1 points are
                // loaded separately as picture points.
                val pointEntities = originalPoints.filter {
                    it.locateType == 0
                }
                // Sorted by geoTime so tracks and speeds follow the order in time.
                val points = pointEntities.map {
                    it.toLGLocation()
                }.sortedBy {
                    it.geoTime
                }

                val address = addressRepository.getAllAddress()
                val allCoordinate = sportInfoRepository.selectSportInfosByTimeRange(
                    time.date, time.date + 86400000
                )

                // Filling tracks and building points run concurrently; awaitAll fails if either
                // job fails.
                val fillJob = async {
                    val coordinatesFillPoint =
                        fillPoint(time, points, originalSize, address, allCoordinate)
                    Timber.tag("getFootDataByTime").d("footTracks: $coordinatesFillPoint")
                    FootData.Tracks(coordinatesFillPoint)
                }
                val pointJob = async {
                    //地图点
                    FootData.Points(points)
                }

                val footData = awaitAll(fillJob, pointJob)

                // Log interval and speeds between consecutive points
                val times = mutableListOf<String>()
                val speedLocation = mutableListOf<String>()
                val speedLGLocation = mutableListOf<String>()
                // Starts at 1 so each entry compares a point with the one before it; with zero or
                // one point nothing is logged.
                for (i in 1 until pointEntities.size) {
                    // Inside this loop, time is the gap in ms between two points and hides the
                    // DateEntity parameter.
                    val time = pointEntities[i].geoTime - pointEntities[i - 1].geoTime
                    // The gap is logged in whole seconds with the point index, e.g. 30000 ms at
                    // index 3 gives "30_3".
                    times.add("${(pointEntities[i].geoTime - pointEntities[i - 1].geoTime) / 1000}_$i")
                    speedLocation.add("${
                        CalculateUtil.calculateSpeedKM(
                            MLatLng(pointEntities[i].latitude, pointEntities[i].longitude),
                            MLatLng(
                                pointEntities[i - 1].latitude,
                                pointEntities[i - 1].longitude
                            ),
                            time
                        )
                    }_$i")
                    speedLGLocation.add("${
                        CalculateUtil.calculateSpeedR(
                            MLatLng(pointEntities[i].latitude, pointEntities[i].longitude),
                            MLatLng(
                                pointEntities[i - 1].latitude,
                                pointEntities[i - 1].longitude
                            ),
                            time
                        )
                    }_$i")
                }
                Timber.d("getTodayFootData:times-----------------${times}")
                Timber.d("getTodayFootData:speedLocation------------------${speedLocation}")
                Timber.d("getTodayFootData:speedLGLocation-----------------${speedLGLocation}")
                _footData.update {
                    // awaitAll returns results in argument order, so index 0 is always the tracks
                    // and index 1 the points; reordering the jobs breaks these casts.
                    TimeFootData(footData[0] as FootData.Tracks, footData[1] as FootData.Points)
                }
            }
            // A past day is shown once, so the loop for today is stopped.
            todayLoopJob?.cancel()
        }
    }

    suspend fun getDayPointsAndUpdateSpeed(id: Long): List<LocationEntity> {
        val listFlow = repository.queryPointDayTimeById(id)
        return listFlow
    }

    fun stopSelectPoints() {
        allPointsJob?.cancel()
        allPointsJob = null
    }
}

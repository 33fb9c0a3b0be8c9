package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TabEntity
import com.calraro.storage.model.MLatLng
import com.calraro.storage.repository.impl.AddressImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.todayTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Date

class HomeViewModel : ViewModel() {
    private val repository = LocationRepositoryImpl(FootPrintApplication.instance)
    private val sportInfoRepository =
        SportsInfoRepositoryImpl(FootPrintApplication.instance)
    private val addressRepository = AddressImpl(FootPrintApplication.instance)


    private val _footData = MutableStateFlow(
        TimeFootData(
            dates = FootData.Tracks(emptyList()),
            pointList = FootData.Points(emptyList()),
        )
    )

    private val _types = MutableLiveData<List<SportsTypeEntity>>(emptyList())
    private val _selectedSportsTabs = MutableLiveData<List<SportsTypeEntity>>(emptyList())

    // 只管底部的日期tab
    private var endPosition = 0

    private var querySportSegmentJob: Job? = null

    private var endTabValue = TabEntity()

    // 底部 Tab
    private val allDates: MutableList<DateEntity> = ArrayList()

    var isOnTodayTab = true

    fun getTodayFootData() {
        viewModelScope.launch {
            if (!isOnTodayTab) return@launch
            lastUpdatingTodayTime = Date().time
            // The range covers 24 hours (86,400,000 ms) starting at today's start time.
            val (startTime, endTime) = todayTime() to todayTime() + 86400000

            val list = repository.selectPointByTimeRange(
                startTime, endTime
            )
            var speedKMList: ArrayList<Int> = ArrayList()
            var speedRList: ArrayList<Int> = ArrayList()
            var timeList: ArrayList<Long> = ArrayList()

            // Pairs each point with the one before it, so an empty or one-point list leaves all
            // three lists empty.
            for (i in 1 until list.size) {
                val timeSpace = list[i].geoTime - list[i - 1].geoTime
                // Gaps are logged in whole seconds: 4500 ms becomes 4.
                timeList.add((list[i].geoTime - list[i - 1].geoTime) / 1000)
                speedKMList.add(
                    CalculateUtil.calculateSpeedKM(
                        from = MLatLng(list[i].latitude, list[i].longitude),
                        to = MLatLng(list[i - 1].latitude, list[i - 1].longitude),
                        timeSpace = timeSpace
                    )
                )
                speedRList.add(
                    CalculateUtil.calculateSpeedR(
                        from = MLatLng(list[i].latitude, list[i].longitude),
                        to = MLatLng(list[i - 1].latitude, list[i - 1].longitude),
                        timeSpace = timeSpace
                    )
                )

            }


            Timber.d("getTodayFootData:times-----------------${timeList}")
            Timber.d("getTodayFootData:speedLocation------------------${speedKMList}")
            Timber.d("getTodayFootData:speedLGLocation-----------------${speedRList}")


            val allAddresses = addressRepository.getAllAddress()

            val sportsInfoList = sportInfoRepository.selectSportInfosByTimeRange(
                todayTime(), todayTime() + 86400000
            )

            // Only points with locate type 0 are converted for the track and point jobs
            val size = list.filter {
                it.locateType == 0
            }.map {
                toLGLocation(it)
            }
            // awaitAll keeps argument order, so results[0] is always the Tracks result and
            // results[1] the Points result, as the casts below expect.
            val results = awaitAll(
                async { loadJobs1(size, list.size, allAddresses, sportsInfoList) },
                async { loadJobs2(size) },
            )
            var needUpdate: Boolean
            // The new value does not depend on the one read, so the loop only retries until a
            // concurrent write stops winning the race.
            do {
                val value = _footData.value
                val newFootData =
                    (results[0] as FootData.Tracks)
                val newPointsData = (results[1] as FootData.Points)
                needUpdate = _footData.compareAndSet(
                    value, TimeFootData(
                        dates = newFootData,
                        pointList = newPointsData,
                    )
                )
            } while (!needUpdate)

            if (needMove) {
                // needMove stays true for 200 ms after the new data is published, then is cleared.
                delay(200)
                needMove = false
            }
        }
    }


    /**
     * True while endPosition is below the last index.
     */
    private fun hasNext() = endPosition + 1 <= allDates.size - 1

    /**
     * The lowest reachable tab index is 1, so index 0 never counts as a previous day.
     */
    private fun hasPre() = endPosition - 1 > 0

    /**
     * Needs a non-empty allDates; stepping past the end clamps to the last index.
     */
    fun nextDay() {
        endPosition++
        if (endPosition >= allDates.size - 1) {
            endPosition = allDates.size - 1
            endTabValue.date = allDates[endPosition]
            endTabValue.hasNext = false
            return
        }
        endTabValue.date = allDates[endPosition]
        endTabValue.hasNext = endPosition < (allDates.size - 1)
        endTabValue.hasPre = true
    }

    /**
     * Needs at least two dates; stepping below index 1 clamps back to 1.
     */
    fun preDay() {
        endPosition--
        if (endPosition < 1) {
            endPosition = 1
            endTabValue.date = allDates[endPosition]
            endTabValue.hasPre = false
            return
        }

        endTabValue.hasPre = endPosition > 1
        endTabValue.date = allDates[endPosition]
        endTabValue.hasNext = true
    }

    /**
     * With no matching date, the position and tab value stay unchanged; the first match wins.
     */
    fun endTabValueChange(date: Long) {
        for ((index, value) in allDates.withIndex()) {
            if (value.date == date) {
                endPosition = index
                endTabValue.hasNext = hasNext()
                endTabValue.hasPre = hasPre()
                endTabValue.date = allDates[endPosition]
                return
            }
        }
    }


    fun getSportsLocations(type: SportsTypeEntity) {
        // Only the latest requested sport type's query keeps running.
        querySportSegmentJob?.cancel()
        querySportSegmentJob = viewModelScope.launch(Dispatchers.IO) {
            loadSportsLocations(type)
        }
    }

    fun hasData(time: Long): Boolean = allDates.any { it.date == time }


    fun getSportTypes() = viewModelScope.launch {
        _types.postValue(repository.getAllType())
    }

    fun getUsedSportTypes() {
        Timber.tag("获取运动 tab").d("getUsedSportTypes")
        viewModelScope.launch(Dispatchers.Main) {
            _selectedSportsTabs.postValue(repository.getSelectedSportTypes())
            Timber.tag("获取运动 tab").d("getUsedSportTypes daxiao ${_selectedSportsTabs.value}")
        }
    }

}

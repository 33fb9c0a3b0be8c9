/*
 * Tracks a live sports session for the screen: it rebuilds the current track from today's stored
 * location points, or grows it one point at a time, derives distance, speeds and climb/fall, and
 * publishes the results through LiveData. updateLocations segments today's common points, using
 * yesterday's and tomorrow's points and the saved addresses as context, then adopts the segment
 * that starts last. refreshLocations appends one incoming point and recompresses the whole buffer.
 * refreshSportInfo snapshots the accumulated fields, the timer's duration and the step count into
 * a SportsInfoEntity, and insertSportsInfo persists that snapshot. `type` is lateinit and must be
 * set before either of those runs, while start and stop drive a one-second timer that advances
 * endDate and duration.
 */
package com.dorrerix.footprint.ui.sports.viewmodel

import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.legal
import com.calraro.storage.repository.impl.AddressImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsLocationRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.SportsHelper
import com.dorrerix.footprint.util.timeToYearMonth
import com.dorrerix.footprint.util.todayTime
import com.dorrerix.footprint.util.toBaseLocationEntity
import com.dorrerix.footprint.util.toLGLocation
import com.dorrerix.footprint.util.toKm
import com.dorrerix.footprint.util.toKmH
import com.dorrerix.footprint.util.toPermanentInfo
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.filter.FilterUtil
import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentManager
import com.dorrerix.lglocation.entity.LGLocation
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class SportsViewModel : ViewModel() {
    private val repository = SportsLocationRepositoryImpl(FootPrintApplication.instance)
    private val locationRepository = LocationRepositoryImpl(FootPrintApplication.instance)
    private val addressRepository = AddressImpl(FootPrintApplication.instance)

    //当前运动数据
    private val _currentLocations = MutableLiveData<List<BaseLocationEntity>>()
    /**
     * Both writers post a fresh list (a copy or a newly sorted list), so observers never hold the
     * mutable `locations` buffer.
     */
    val currentLocations: LiveData<List<BaseLocationEntity>> = _currentLocations.toLiveData()

    private val _duration = MutableLiveData<Long>()
    /**
     * Whole seconds since startDate; refreshSportInfo multiplies by 1000 to store milliseconds.
     */
    val duration: LiveData<Long> = _duration.toLiveData()

    private val _sportsInfo = MutableLiveData<SportsInfoEntity>()
    val sportsInfo: LiveData<SportsInfoEntity> = _sportsInfo.toLiveData()

    private val _stepNum = MutableLiveData<Int>()
    val stepNum: LiveData<Int> = _stepNum.toLiveData()
    /**
     * Working buffer: updateLocations replaces its contents with the chosen segment's points,
     * while refreshLocations only appends.
     */
    private val locations = arrayListOf<BaseLocationEntity>()

    /** the step count SportsService reports, from its sensor thread */
    fun updateStepNum(steps: Int) = _stepNum.postValue(steps)

    var lastLocation: LGLocation? = null
    lateinit var type: SportsTypeEntity
    var startDate: Date = BaseValueStorage.homeStartSportDate
    var endDate: Date = Date()

    //上一次位置数据的更新时间
    var lastUpdateTime: Long = 0
    var currentSpeed = 0f
    private var timer: Timer? = null
    private var distance: Float = 0.00f
    private var aveSpeed: Float = 0.00f
    private var mMaxSpeed: Float = 0.00f
    private var disClimb: Float = 0.00f
    private var disFalling: Float = 0.00f
    private var preLocation: BaseLocationEntity? = null
    private var speedArray = arrayListOf<Float>()
    private var sportsHelper = SportsHelper()
    /**
     * Computed once at construction from the initial startDate, so reassigning startDate later
     * leaves infoDate unchanged.
     */
    private var infoDate = timeToYearMonth(startDate.time).toInt()

    fun updateLocations() {
        viewModelScope.launch {
            lastUpdateTime = Date().time
            val endTime = Date().time
            val startTime = todayTime()
            val pointsOfToday = locationRepository.selectPointByTimeRange(startTime, endTime)
            // With startTime T, yesterday covers T - 86,400,000 to T - 1 and tomorrow covers T +
            // 86,400,000 to T + 172,799,999. Today runs from T to now.
            val pointsOfYesterday =
                locationRepository.selectPointByTimeRange(
                    startTime - DateUtils.DAY_IN_MILLIS,
                    startTime - 1
                ).map {
                    it.toLGLocation()
                }.sortedBy { it.geoTime }

            val pointsOfTomorrow =
                locationRepository.selectPointByTimeRange(
                    startTime + DateUtils.DAY_IN_MILLIS,
                    startTime + DateUtils.DAY_IN_MILLIS * 2 - 1
                ).map {
                    it.toLGLocation()
                }.sortedBy { it.geoTime }
            //只保留定位类型为 0 的点
            val originPoints = pointsOfToday.filter {
                it.locateType == LocateTypeEnum.CommonPoint.value
            }.map {
                it.toLGLocation()
            }.sortedBy { it.geoTime }

            // Taken from the filtered, time-sorted points of today, and set even when segmentation
            // yields nothing. It is null if there are no common points.
            lastLocation = originPoints.lastOrNull()
            val permanentInfos = addressRepository.getAllAddress().map { it.toPermanentInfo() }
            val param = QuerySegParam(
                originPoints,
                pointsOfYesterday,
                pointsOfTomorrow,
                emptyMap(),
                permanentInfos,
                startTime,
                endTime
            )
            val segmentInfos = SegmentManager.getSegmentsByLocations(
                param
            )

            // The segment with the greatest startTime wins. If there are no segments, the buffer,
            // distance, speeds and LiveData keep their previous values and no info is refreshed.
            segmentInfos.maxByOrNull {
                it.startTime
            }?.also {
                locations.clear()
                locations.addAll(it.points.map { l -> l.toBaseLocationEntity() })
                distance = it.distance.toFloat()
                _currentLocations.postValue(locations.toList())
                currentSpeed = locations.lastOrNull()?.speed ?: 0f
                aveSpeed = it.speed.toFloat()
                mMaxSpeed = it.maxSpeed.toFloat()
                // Reset before the += below, so repeated calls replace the totals instead of
                // accumulating them.
                disClimb = 0f
                disFalling = 0f
                val altitudes = locations.map { l ->
                    l.toLGLocation()
                }
                val result = CalculateUtil.calculateClimbAndFalling(altitudes)
                // Rounded to two decimals here; falling is rounded once more in refreshSportInfo.
                disClimb += result.first.toFloat().keepDecimal(2)
                disFalling += result.second.toFloat().keepDecimal(2)
                // Throws if `type` has not been assigned yet.
                refreshSportInfo()
            }
        }
    }

    /**
     * Recomputes over the entire buffer for every new point, but only updates distance and the
     * track. Speeds, climb and falling are left as they were.
     */
    fun refreshLocations(location: BaseLocationEntity) {
        locations.add(location)
        if (locations.isNotEmpty()) {
            val sortedList = locations.sortedBy { it.geoTime }
            val preferredPoints = sortedList.filter { it.legal() }
            val simplePoints = FilterUtil.compressSports(
                preferredPoints
            ).sortedBy { it.geoTime }
            // A second Douglas pass runs only above 200 points: 250 simplified points get
            // compressed again, while exactly 200 are kept as is.
            val optimalPoints = if (simplePoints.size > 200) {
                FilterUtil.compressOnlyDouglas(simplePoints).sortedBy { it.geoTime }
            } else {
                simplePoints
            }
            distance = CalculateUtil.calculateAllDistance(optimalPoints)
            _currentLocations.postValue(optimalPoints)
        }
    }

    /**
     * Snapshots the current state, deletes stored sports whose time range overlaps it, and returns
     * the repository's insert result.
     */
    suspend fun insertSportsInfo(): Long {
        val sportsInfoEntity = refreshSportInfo()
        val existSportsMap =
            repository.getOverlapSports(sportsInfoEntity.startTime, sportsInfoEntity.endTime)
        if (existSportsMap.isNotEmpty()) {
            repository.deleteSportsByIds(existSportsMap.map { it.id })
        }
        return repository.insertSportsInfo(sportsInfoEntity)
    }

    /**
     * Builds and posts a new entity on each call, reading `type`, the accumulated metrics and the
     * latest duration and step values.
     */
    fun refreshSportInfo(): SportsInfoEntity {
        val sportsInfoEntity = SportsInfoEntity()
        sportsInfoEntity.type = type.type
        sportsInfoEntity.icon = type.icon
        sportsInfoEntity.title = type.title
        sportsInfoEntity.climb = this.disClimb
        sportsInfoEntity.falling = this.disFalling.keepDecimal(2)
        sportsInfoEntity.colorSlider = type.colorSlider
        sportsInfoEntity.startTime = startDate.time
        sportsInfoEntity.endTime = endDate.time
        sportsInfoEntity.maxSpeed = this.mMaxSpeed
        sportsInfoEntity.averageSpeed = aveSpeed
        sportsInfoEntity.currentSpeed = currentSpeed.toKmH()
        // Before the timer's first tick the duration is null, which gives 0. For example, 90
        // seconds becomes 90,000.
        sportsInfoEntity.duration = (_duration.value ?: 0L) * 1000
        sportsInfoEntity.date = infoDate
        sportsInfoEntity.mileage = distance.toKm()
        // The latest value posted by updateStepNum, or 0 if none has arrived yet.
        sportsInfoEntity.numberOfSteps = _stepNum.value ?: 0
        _sportsInfo.postValue(sportsInfoEntity)
        return sportsInfoEntity
    }

    /**
     * The null check keeps repeated calls from stacking a second timer.
     */
    fun start() {
        if (timer === null) {
            timer = Timer().apply {
                // Runs at once and then every 1000 ms on the Timer's own thread, hence postValue.
                // If startDate is 90,500 ms ago, integer division posts 90.
                schedule(object : TimerTask() {
                    override fun run() {
                        endDate = Calendar.getInstance().time
                        _duration.postValue((endDate.time - startDate.time) / 1000)
                    }
                }, 0, 1000)
            }
        }
    }

    /**
     * Clearing the reference lets a later start create a new timer, and endDate keeps its last
     * tick.
     */
    fun stop() {
        timer?.cancel()
        timer = null
    }

    /**
     * Cancels the timer so its thread stops once the ViewModel is discarded.
     */
    override fun onCleared() {
        stop()
        super.onCleared()
    }
}

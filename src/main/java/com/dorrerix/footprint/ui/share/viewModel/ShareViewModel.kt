/*
 * Loads stored location points for a share screen and turns them into map data, track segments and
 * summary statistics, published through StateFlow and LiveData. queryAllPoints pages through
 * points by id and thins dense grid cells when the total is large, while getFootDataByTime loads
 * one range at once and runs segmentation to build tracks and trip totals. Both paths fill the
 * shared points list first and only then call getShareDataConfig, which reads points for
 * whole-range totals and reads currentDaysPoints, rebuilt by segmentation, for the speed and
 * altitude charts. modifySportTime replaces the sports recorded in a range and appends a Delete
 * record and then an Add record to the cloud temp file. Most work runs in viewModelScope
 * coroutines, so results arrive through postValue or StateFlow updates rather than as return
 * values.
 */
package com.dorrerix.footprint.ui.share.viewModel

import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.dayOfMonth
import com.calraro.extension.hourOfDay
import com.calraro.extension.minuteOfHour
import com.calraro.extension.month
import com.calraro.extension.moshi
import com.calraro.extension.year
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.model.TrackInformation
import com.calraro.storage.repository.impl.AddressImpl
import com.calraro.storage.repository.impl.AlbumPictureImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.repository.impl.SportsStopRepositoryImpl
import com.calraro.storage.utils.toCloudSport
import com.calraro.storage.utils.toLGLocation
import com.github.mikephil.charting.data.Entry
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.livedata.toLiveData
import com.calraro.extension.toDateStr
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.entity.ShareShowModel
import com.dorrerix.footprint.network.VIPApi
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.ui.album.AlbumManagerImp
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.entity.GetSegmentResult
import com.dorrerix.footprint.util.getHourFromTimestamp
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentCacheManager
import com.dorrerix.footprint.util.segment.SegmentManager
import com.dorrerix.footprint.util.segment.SegmentUtil
import com.dorrerix.footprint.util.speedKmHToPace
import com.dorrerix.footprint.util.toKm
import com.dorrerix.footprint.util.toKmH
import com.dorrerix.footprint.util.toPermanentInfo
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.lglocation.view.model.SegmentInfo
import timber.log.Timber
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ShareViewModel : ViewModel() {

    /**
     * Each repository is built once from the application instance and lives as long as this
     * ViewModel.
     */
    private val repository = LocationRepositoryImpl(FootPrintApplication.instance)
    private val sportInfoRepository =
        SportsInfoRepositoryImpl(FootPrintApplication.instance)
    private val sportStopRepository =
        SportsStopRepositoryImpl(FootPrintApplication.instance)
    private val addressRepository = AddressImpl(FootPrintApplication.instance)
    private val albumManagerImp = AlbumManagerImp()
    private val albumPictureRepository =
        AlbumPictureImpl(FootPrintApplication.instance)

    /**
     * Wraps one SegmentInfo as a map track; segmentation makes Static from STILL segments and
     * Activity from ACTIVITY segments.
     */
    interface Track {
        data class Static(val position: SegmentInfo) : Track
        data class Activity(val locations: SegmentInfo) : Track
    }

    /**
     * A common supertype so that getFootDataByTime can await its two async jobs as one list and
     * cast each result back by index.
     */
    sealed interface FootData {
        data class Points(val points: List<LGLocation>) : FootData
        data class Tracks(val tracks: List<Track>) : FootData
    }

    /**
     * Snapshot emitted by footData; after a load, tracks and points come from the same
     * getFootDataByTime call.
     */
    data class TimeFootData(val tracks: FootData.Tracks, val points: FootData.Points)

    /**
     * Starts with empty track and point lists, so collectors get an empty snapshot before any load
     * finishes.
     */
    private val _footData =
        MutableStateFlow(TimeFootData(tracks = FootData.Tracks(listOf()), points = FootData.Points(listOf())))

    val footData: StateFlow<TimeFootData> = _footData.asStateFlow()

    /**
     * Replaced whole by getShareDataConfig; each update is a new entity built by
     * getDataConfigEntity, not a change to the previous one.
     */
    private val _shareDataConfig = MutableStateFlow(ShareDataConfigEntity())

    val shareDataConfig: StateFlow<ShareDataConfigEntity> = _shareDataConfig.asStateFlow()

    /**
     * Points whose locateType is PicturePoint; both load paths post them separately from the
     * common points.
     */
    private val _allPicturePoints = MutableLiveData<List<LGLocation>>(emptyList())
    val allPicturePoints: LiveData<List<LGLocation>> = _allPicturePoints.toLiveData()


    /**
     * Album entries in the loaded range whose image file still exists on disk.
     */
    private val _albumEntityList = MutableLiveData<List<AlbumPictureEntity>>(emptyList())
    val albumEntityList: LiveData<List<AlbumPictureEntity>> = _albumEntityList.toLiveData()

    /**
     * Set by segmentation with place count, max speed, distance and point count.
     */
    private val _trackInformation = MutableStateFlow(TrackInformation())

    val trackInformation: StateFlow<TrackInformation> = _trackInformation.asStateFlow()

    /**
     * Total row count for the current query; queryCommonPoints reads it to decide whether to thin
     * each page.
     */
    private var countAll: Int = 0


    /**
     * Receives one page at a time during queryAllPoints, not the running total; the running total
     * is kept in points.
     */
    private val _allPoints = MutableLiveData<List<LGLocation>>(emptyList())
    val allPoints: LiveData<List<LGLocation>> = _allPoints.toLiveData()

    /**
     * Counts kept groups per (cell, dayTime) key; cleared at the start of each load.
     */
    private val filterPointsMap = HashMap<Pair<Pair<Int, Int>, Long>, Int>()
    /**
     * Counts kept groups per cell across all days. It is cleared at the start of each load, so the
     * limit applies across the pages of one load.
     */
    private val laLoPointsMap = HashMap<Pair<Int, Int>, Int>()
    /**
     * Holds the running load so that a new queryAllPoints call can cancel it before clearing the
     * shared maps and points.
     */
    private var allPointsJob: Job? = null


    /**
     * Starts a paged load of common points for the date and altitude range, then loads album
     * entries, share statistics and picture points. Pages hold 50000 rows in Fog mode and 2000
     * otherwise.
     */
    fun queryAllPoints(configEntity: ShareSettingEntity) {
        allPointsJob?.cancel()
        filterPointsMap.clear()
        laLoPointsMap.clear()
        points.clear()
        val start = configEntity.date.first
        val end = configEntity.date.second
        val minAltitude = configEntity.altitude.first
        val maxAltitude = configEntity.altitude.second
        val maxLimit = if (configEntity.showModel == ShareShowModel.Fog.value) 50000 else 2000

        allPointsJob = viewModelScope.launch {

            // Counted before the first page, so every page of this load makes the same thinning
            // decision.
            countAll = repository.getCounts(start, end, minAltitude, maxAltitude)

            // Paging starts from id 0, and each call returns the last locationId of its page as
            // the cursor for the next.
            var lastId = 0L
            // Paging ends only when queryCommonPoints returns -1, which it does once a page comes
            // back empty.
            while (lastId != -1L) {
                lastId = queryCommonPoints(start, end, minAltitude, maxAltitude, lastId, maxLimit)
            }
            // These run after the last page, so getShareDataConfig sees the complete points list.
            updateAlbumEntityListByTime(start, end)
            getShareDataConfig(configEntity)
            val pictureList =
                repository.getPointsByLocateType(start, end, minAltitude, maxAltitude, LocateTypeEnum.PicturePoint.value)
                    .map { it.toLGLocation() }

            _allPicturePoints.postValue(pictureList)

        }


    }

    /**
     * Fetches one page after lastId, keeps only CommonPoint rows, appends them to points and posts
     * them to allPoints. Returns the last id of the raw page, or -1 together with a drawFinish
     * signal when the page is empty.
     */
    private suspend fun queryCommonPoints(
        start: Long,
        end: Long,
        minAltitude: Int,
        maxAltitude: Int,
        lastId: Long,
        maxLimit: Int
    ): Long {

        val tempList = repository.queryAllPointsPage(
            startTime = start,
            endTime = end,
            startAltitude = minAltitude,
            endAltitude = maxAltitude,
            lastId = lastId,
            limit = maxLimit
        )

        val allPoints = tempList.filter {
            it.locateType == LocateTypeEnum.CommonPoint.value
        }.map { it.toLGLocation() }


        if (tempList.isEmpty()) {
            _drawFinish.postValue(true)
            return -1L
        }
        // A page holding only non-common rows still moves the cursor to its last id, so paging
        // goes on.
        if (allPoints.isEmpty()) {
            return tempList.last().locationId
        }


        // Thinning applies only above 250000 rows. The integer division runs first: countAll
        // 350000 gives 3, so gridSize 0.0003 and densityThreshold 15; 260000 gives 2, so 0.0002
        // and 10.
        if (countAll > 250000) {
            val optimizedPoints = optimizePointsForBaiduMap(
                points = allPoints,
                gridSize = countAll / 100000 * 0.0001,
                densityThreshold = countAll / 100000 * 5
            )
            points.addAll(optimizedPoints)
            // The posted list holds only the points kept from this page.
            _allPoints.postValue(optimizedPoints)
        } else {
            points.addAll(allPoints)
            _allPoints.postValue(allPoints)

        }


        return tempList.last().locationId
    }

    /**
     * Groups points by grid cell and dayTime, and keeps at most two points per group.
     * laLoPointsMap is kept across the pages of one load, so a cell stops adding points once it has been
     * counted densityThreshold times, on any mix of days.
     */
    private fun optimizePointsForBaiduMap(
        points: List<LGLocation>,
        gridSize: Double = 0.0001, // 网格大小，约11米
        densityThreshold: Int = 5
    ): List<LGLocation> {
        // 按经纬度和时间分组(天)
        val grid = points.groupBy {
            // Truncating latitude / gridSize picks the cell: with gridSize 0.0001, latitude
            // 31.23456 gives cell 312345.
            val latGrid = (it.latitude / gridSize).toInt()
            val lngGrid = (it.longitude / gridSize).toInt()
            val locationGrid = Pair(latGrid, lngGrid)
            // The key also includes dayTime, so the same cell on two days forms two groups.
            Pair(locationGrid, it.dayTime)
        }

        val filteredPoints = mutableListOf<LGLocation>()

        grid.forEach { (key, pointsInGrid) ->
            val laLoCount = laLoPointsMap.getOrDefault(key.first, 0)
            // Once a cell reaches densityThreshold in laLoPointsMap, its later groups are dropped
            // whole, on any day and any later page.
            if (laLoCount < densityThreshold) {
                // Moving points are preferred; a group with no speed above zero keeps its first
                // point.
                val pointWithSpeed = pointsInGrid.filter { it.speed > 0f }
                if (pointWithSpeed.isEmpty()) {
                    filteredPoints.add(pointsInGrid[0])
                } else {
                    filteredPoints.add(pointWithSpeed[0])
                    // A second point is added only when three or more points are moving; with
                    // exactly two, only the first is kept.
                    if (pointWithSpeed.size > 2) {
                        filteredPoints.add(pointWithSpeed[1])
                    }
                }
                // Both counters rise by one for each kept group, not for each kept point.
                filterPointsMap[key] = filterPointsMap.getOrDefault(key, 0) + 1
                laLoPointsMap[key.first] = laLoPointsMap.getOrDefault(key.first, 0) + 1
            }
        }

        return filteredPoints
    }


    /**
     * Raw segment list from the last segmentation call, posted before the tracks are built.
     */
    private val _segmentInfos = MutableLiveData<List<SegmentInfo>>(emptyList())
    val segmentInfos: LiveData<List<SegmentInfo>> = _segmentInfos.toLiveData()

    /**
     * Set, to true, only when queryAllPoints reaches an empty page.
     */
    private val _drawFinish = MutableLiveData<Boolean>(false)
    val drawFinish = _drawFinish.toLiveData()

    /**
     * Time-sorted points of the activity segments from the last segmentation call; the chart
     * builders read it.
     */
    var currentDaysPoints: MutableList<LGLocation> = mutableListOf()
    /**
     * Common points of the current load, shared by both load paths and sorted in place by
     * getDataConfigEntity.
     */
    var points: MutableList<LGLocation> = mutableListOf()

    /**
     * Splits points into activity and still segments with SegmentManager and returns them as
     * tracks, setting trackInformation as a side effect. For a day range, the common points of the
     * day before and the day after are passed in as context; other ranges pass none.
     */
    suspend fun segmentation(
        isDay: Boolean,
        startTime: Long,
        endTime: Long,
        points: List<LGLocation>,
        pointNum: Int,
        address: List<AddressEntity>,
        activities: Map<SportsTypeEntity, List<SportsInfoEntity>>

    ): FootData.Tracks {
        val result = mutableListOf<Track>()
        var staticCount = 0
        var mile = 0f
        var maxSpeed = 0f
        // currentDaysPoints is rebuilt on each call from activity segments only. speedChartEntries
        // and altitudeChartEntries read it later.
        currentDaysPoints.clear()

        val permanentInfo = address.map { it.toPermanentInfo() }

        var nextDayPoints = emptyList<LGLocation>()
        var previousDayPoints = emptyList<LGLocation>()


        // The next-day window starts a full day after startTime rather than at endTime.
        if (isDay) {
            previousDayPoints =
                repository.selectPointByTimeRange(startTime - DateUtils.DAY_IN_MILLIS, startTime - 1).filter { it.locateType == LocateTypeEnum.CommonPoint.value }.map {
                    it.toLGLocation()
                }.sortedWith { p1, p2 ->
                    when {
                        p1.geoTime > p2.geoTime -> 1
                        p1.geoTime < p2.geoTime -> -1
                        else -> 0
                    }
                }

            nextDayPoints = repository.selectPointByTimeRange(
                startTime + DateUtils.DAY_IN_MILLIS, startTime + DateUtils.DAY_IN_MILLIS * 2 - 1
            ).filter { it.locateType == LocateTypeEnum.CommonPoint.value }.map {
                it.toLGLocation()
            }.sortedWith { p1, p2 ->
                when {
                    p1.geoTime > p2.geoTime -> 1
                    p1.geoTime < p2.geoTime -> -1
                    else -> 0
                }
            }
        }


        val param = QuerySegParam(
            locations = points,
            preLocations = previousDayPoints,
            nextLocations = nextDayPoints,
            sportsMap = activities,
            address = permanentInfo,
            startTime = startTime,
            endTime = endTime
        )

        val resultSegment = SegmentManager.getSegmentsByLocations(param)
        _segmentInfos.postValue(resultSegment)

        // Segments are walked in reverse order. Only ACTIVITY and STILL segments become tracks,
        // but maxSpeed is taken from every segment.
        resultSegment.reversed().forEach { segmentInfo ->
            when (segmentInfo.type) {
                SegmentInfo.TYPE.ACTIVITY.type -> {
                    mile += segmentInfo.distance.toFloat()
                    result.add(Track.Activity(segmentInfo))
                    currentDaysPoints.addAll(segmentInfo.points)
                }

                SegmentInfo.TYPE.STILL.type -> {
                    staticCount++
                    result.add(Track.Static(segmentInfo))
                }
            }
            maxSpeed = max(segmentInfo.maxSpeed.toFloat(), maxSpeed)
        }
        // Activity segments add their points in segment order, so a final sort by geoTime is
        // needed before the charts read them.
        if (currentDaysPoints.size > 1) {
            currentDaysPoints.sortWith { p1, p2 ->
                when {
                    p1.geoTime > p2.geoTime -> 1
                    p1.geoTime < p2.geoTime -> -1
                    else -> 0
                }
            }

        }
        // With no activity distance, the max speed is reported as 0 even if a still segment had a
        // speed.
        if (mile == 0f) {
            maxSpeed = 0f
        }




        // Distance is summed raw over activity segments and converted with toKm once, here.
        _trackInformation.update {
            TrackInformation(
                statPlaceNum = staticCount,
                speed = maxSpeed.keepDecimal(1),
                distance = (mile.toKm()),
                pointNum = pointNum,

                )
        }

        return FootData.Tracks(result)

    }

    /**
     * Runs on the IO dispatcher. Without album read permission it returns and leaves the previous
     * list in place; otherwise it refreshes album data from the content resolver before reading
     * entries for the range.
     */
    private fun updateAlbumEntityListByTime(start: Long, end: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!Permission.AlbumRead.check(FootPrintApplication.instance)) {
                Timber.tag("updateAlbumEntityListByTime").d("无照片资源权限")
                return@launch
            }

            val contentResolver = FootPrintApplication.instance.contentResolver
            albumManagerImp.updateAlbumPictures(contentResolver)

            val list = albumPictureRepository.getAlbumEntityListByTime(start, end).filter {
                File(it.imagePath).exists()
            }

            _albumEntityList.postValue(list)
        }

    }

    /**
     * Splits beginTime from the basic-info query into calendar fields for a
     * HomeViewModel.QueryRange.
     */
    suspend fun queryFirstPointTime(): HomeViewModel.QueryRange {
        val info = repository.queryDialogBasicInfo()
        return HomeViewModel.QueryRange(
            year = info.beginTime.year(),
            month = info.beginTime.month(),
            day = info.beginTime.dayOfMonth(),
            hour = info.beginTime.hourOfDay(),
            minute = info.beginTime.minuteOfHour()

        )
    }

    /**
     * Removes the sports found in the time range, writes them to the temp file as Delete, then
     * inserts info for the range as Add.
     */
    suspend fun modifySportTime(info: SportsInfoWithType, startTime: Long, endTime: Long) {
        // Each old entity is wrapped with a default SportsTypeEntity, not its real type, for the
        // Delete record.
        val oldSports = sportInfoRepository.queryListByTimeRange(startTime, endTime)

        val cloudSports = oldSports.map { entity ->
            SportsInfoWithType(entity, SportsTypeEntity()).toCloudSport().also {
                // Deletion happens inside map, one entity at a time, as each cloud record is
                // built.
                sportStopRepository.deleteInfo(entity)
            }
        }

        // 记录被替换的运动，写入云存储临时文件
        val cloudStorage = CloudStorageEntity(
            CloudTypeEnum.Sport.value, OperateTypeEnum.Delete.value, System.currentTimeMillis(), log = cloudSports
        )
        // On a serialization error, the line written holds only the newline.
        val json = try {
            moshi.adapter(CloudStorageEntity::class.java).toJson(cloudStorage)
        } catch (e: Exception) {
            ""
        }
        CloudStorageManager.writeToTempFile(StringBuilder().append(json).append('\n').toString())

        // Runs after the Delete record is written, so the temp file holds Delete before Add.
        insertSports(info, startTime, endTime)
    }

    /**
     * Sums stats over the ACTIVITY segments that SegmentUtil finds in the range into
     * infoWithType.info, inserts it and appends an Add record. With no segments it returns before
     * inserting or writing anything.
     */
    private suspend fun insertSports(infoWithType: SportsInfoWithType, start: Long, end: Long) {
        var duration = 0L
        var mileage = 0f
        var maxSpeed = 0f
        var averageSpeed = 0f
        var climb = 0.0
        var falling = 0.0

        val segments = SegmentUtil.getSegments(start, end).segments
        if (segments.isEmpty()) {
            return
        }

        val entity = infoWithType.info
        for (info in segments) {
            if (info.type == SegmentInfo.TYPE.ACTIVITY.type) {
                duration += info.duration
                // Each segment's km value is rounded to two decimals before summing, so the total
                // can differ slightly from rounding once at the end.
                mileage += (info.distance / 1000f).keepDecimal(2)
                maxSpeed = max(maxSpeed, info.maxSpeed.toFloat()).keepDecimal(1)
                // Holds the last activity segment's speed; it is replaced below when the summed
                // duration is above zero.
                averageSpeed = info.speed.toFloat()
                val resultSplit = CalculateUtil.calculateClimbAndFalling(info.points)
                climb += resultSplit.first
                falling += resultSplit.second
            }
        }

        // Float division keeps the seconds. 5,430,000 ms gives 1.508 h.
        val hour = duration / 1000f / 60 / 60
        if (hour > 0) {
            // Example: 12.0 km over 1.5 h gives 8.0.
            averageSpeed = (mileage / hour).keepDecimal(1)
        }

        // The fields are set on the passed-in entity itself, so the caller's object carries the
        // new values.
        entity.duration = duration
        entity.mileage = mileage
        entity.maxSpeed = maxSpeed
        entity.averageSpeed = averageSpeed
        entity.climb = climb.toFloat()
        entity.falling = falling.toFloat()
        entity.startTime = start
        entity.endTime = end
        sportInfoRepository.insertInfo(entity)

        // Uses the real type from infoWithType, unlike the Delete record.
        val cloudStorage = CloudStorageEntity(
            CloudTypeEnum.Sport.value, OperateTypeEnum.Add.value, System.currentTimeMillis(),
            log = listOf(SportsInfoWithType(entity, infoWithType.type).toCloudSport())
        )
        val json = try {
            moshi.adapter(CloudStorageEntity::class.java).toJson(cloudStorage)
        } catch (e: Exception) {
            ""
        }
        CloudStorageManager.writeToTempFile(StringBuilder().append(json).append('\n').toString())
    }

    /**
     * 获取item 之间的位置信息
     */
    fun getFootDataByTime(configEntity: ShareSettingEntity) {

        // Loads one range in a single query, builds tracks and points for footData, and then share
        // statistics. Album entries and picture points load in their own coroutines and can arrive
        // in any order.
        val start = configEntity.date.first
        val end = configEntity.date.second
        updateAlbumEntityListByTime(start, end)
        viewModelScope.launchSafe {
            // Unlike queryAllPoints, this query passes null for both altitude bounds.
            val pictureList =
                repository.getPointsByLocateType(start, end, null, null, LocateTypeEnum.PicturePoint.value).map { it.toLGLocation() }

            _allPicturePoints.postValue(pictureList)
        }

        viewModelScope.launch {
            // Points are sorted by geoTime before they are stored and segmented.
            val points = repository.selectPointByTimeRange(start, end).filter {
                it.locateType == LocateTypeEnum.CommonPoint.value
            }.map { it.toLGLocation() }.sortedWith { o1, o2 ->
                when {
                    o1.geoTime > o2.geoTime -> 1
                    o1.geoTime < o2.geoTime -> -1
                    else -> 0
                }
            }
            // Replaces the shared points list in place; getShareDataConfig reads it later.
            this@ShareViewModel.points.clear()
            this@ShareViewModel.points.addAll(points)

            val permanentInfoEntity = addressRepository.getAllAddress()
            val activities = sportInfoRepository.selectSportInfosByTimeRange(start, end)

            val isDay = ShareSettingType.isDay(configEntity.settingType)

            // Both jobs run in this scope; the list order fixes the casts below, with tracks at
            // index 0 and points at index 1.
            val jobs = listOf(async {
                segmentation(
                    isDay,
                    start,
                    end,
                    points,
                    points.size,
                    permanentInfoEntity,
                    activities
                )
            }, async {
                FootData.Points(
                    points,
                )
            })

            val result = jobs.awaitAll()


            // Called after segmentation has rebuilt currentDaysPoints, which the chart entries
            // read.
            getShareDataConfig(configEntity)

            val tracks = result[0] as FootData.Tracks
            val pointsData = result[1] as FootData.Points

            _footData.update { TimeFootData(tracks, pointsData) }


        }

    }


    /**
     * A new VIPApi is made for each call and handed, with the callback, to doRefreshUserInfo
     * inside launchSafe.
     */
    fun refreshUserInfo(initVIPInfo: () -> Unit) {
        val vipApi = VIPApi()

        viewModelScope.launchSafe {
            doRefreshUserInfo(vipApi, initVIPInfo)
        }
    }


    /**
     * Builds share statistics in two layers: getDataConfigEntity gives whole-range values from
     * points, and for ranges of at most 2,592,000,000 ms segment results replace distance, speed,
     * altitude, climb and durations and add chart data. Longer ranges publish only the first
     * layer.
     */
    private fun getShareDataConfig(configEntity: ShareSettingEntity) {
        viewModelScope.launchSafe {
            val config = getDataConfigEntity(configEntity)

            var startTime = System.currentTimeMillis()

            if ((configEntity.date.second - configEntity.date.first) <= 2592000000L) {

                config.milePair = getMilePair(configEntity)

                val mResult: GetSegmentResult

                val isDay = ShareSettingType.isDay(configEntity.settingType)

                // The Life type reads cached segments; other types re-segment the shared points,
                // with neighbour days for a day range.
                if (ShareSettingType.isLife(configEntity.settingType)) {
                    mResult = SegmentCacheManager.loadSegmentsInRange(
                        configEntity.date.first, configEntity.date.second
                    )
                } else {
                    var nextDayPoints = emptyList<LGLocation>()
                    var previousDayPoints = emptyList<LGLocation>()

                    // config.date still equals the requested range at this point, so itemStartTime
                    // is the requested start.
                    val itemStartTime = config.date.first

                    if (isDay) {
                        previousDayPoints =
                            repository.selectPointByTimeRange(itemStartTime - DateUtils.DAY_IN_MILLIS, itemStartTime - 1)
                                .filter { it.locateType == LocateTypeEnum.CommonPoint.value }
                                .map {
                                    it.toLGLocation()
                                }.sortedWith { p1, p2 ->
                                    when {
                                        p1.geoTime > p2.geoTime -> 1
                                        p1.geoTime < p2.geoTime -> -1
                                        else -> 0
                                    }
                                }
                        nextDayPoints = repository.selectPointByTimeRange(
                            itemStartTime + DateUtils.DAY_IN_MILLIS, itemStartTime + DateUtils.DAY_IN_MILLIS * 2 - 1
                        ).filter { it.locateType == LocateTypeEnum.CommonPoint.value }.map {
                            it.toLGLocation()
                        }.sortedWith { p1, p2 ->
                            when {
                                p1.geoTime > p2.geoTime -> 1
                                p1.geoTime < p2.geoTime -> -1
                                else -> 0
                            }
                        }

                    }
                    val param = QuerySegParam(
                        locations = this@ShareViewModel.points,
                        preLocations = previousDayPoints,
                        nextLocations = nextDayPoints,
                        startTime = configEntity.date.first,
                        endTime = configEntity.date.second
                    )

                    mResult = SegmentUtil.getSegments(param)
                }


                config.mile = mResult.finalDis.toKm()
                config.maxSpeed = mResult.mMaxSpeed.keepDecimal(1)

                Timber.d("getShareDataConfig:config  ${(System.currentTimeMillis() - startTime) / 1000.0}")
                // Keeps only activity segments, in reversed order; first and last below then give
                // the span stored in config.date.
                mResult.segments =
                    mResult.segments.reversed().filter { it.type == SegmentInfo.TYPE.ACTIVITY.type }

                if (mResult.segments.isNotEmpty()) {
                    // Narrows the date to the span of activity, which also sets the time axis of
                    // both charts.
                    config.date = Pair(mResult.segments.first().startTime, mResult.segments.last().endTime)

                    var duration = 0L
                    var sportDuration = 0L
                    var maxAltitude = 0.0
                    var minAltitude: Double? = null
                    var climb = 0.0
                    var fall = 0.0


                    mResult.segments.forEach { mutableInfo ->

                        duration += (mutableInfo.endTime - mutableInfo.startTime)
                        sportDuration += mutableInfo.customSubsection.activitySumDuration

                        val point = mutableInfo.points.filter {
                            // Altitudes outside -500..13000 are ignored for max and min but still
                            // go into climb and fall.
                            it.altitude in -500.0..13000.0
                        }

                        val altMaxPoint = point.maxByOrNull {
                            it.altitude
                        }
                        // A segment with no valid altitude contributes 0 to the max, so the max is
                        // never below 0.
                        maxAltitude = max(altMaxPoint?.altitude ?: 0.0, maxAltitude)


                        val altMinPoint = point.minByOrNull {
                            it.altitude
                        }
                        // minAltitude stays null until a valid point is seen, so a real negative
                        // minimum is kept instead of being compared with 0.
                        altMinPoint?.let { minAltitude = min(it.altitude, minAltitude ?: it.altitude) }

                        val resultSplit = CalculateUtil.calculateClimbAndFalling(mutableInfo.points)

                        climb += resultSplit.first
                        fall += resultSplit.second


                    }

                    config.altitude = maxAltitude.toFloat().keepDecimal(2)

                    config.minAltitude = (minAltitude ?: 0.0).toFloat().keepDecimal(2)

                    config.climb = climb.toFloat().keepDecimal(2)

                    config.fall = fall.toFloat().keepDecimal(2)
                    config.duration = duration
                    config.sportDuration = sportDuration
                    // Falls back to the wall-clock span of the activity segments when no activity
                    // duration was recorded.
                    if (config.sportDuration == 0L) {
                        config.sportDuration = config.duration
                    }

                    // Float division keeps the seconds. 2,700,000 ms gives 0.75 h.
                    val hour = config.sportDuration / 1000f / 60 / 60

                    // Example: mile 9.0 over 0.75 h gives speed 12.0, which speedKmHToPace turns
                    // into the pace string.
                    if (hour > 0) {
                        config.speed = (config.mile / hour).keepDecimal(1)
                        config.avaSpeed = (config.speed).speedKmHToPace()
                    }

                } else {
                    // With no activity segments, mile and maxSpeed keep the segment-result values
                    // and duration keeps the value from getDataConfigEntity.
                    config.climb = 0f
                    config.fall = 0f
                    config.sportDuration = 0L
                    config.altitude = 0f
                    config.minAltitude = 0f
                    config.speed = 0f
                    config.sportDuration = 0L
                    config.avaSpeed = "0'00\""
                }

                // Both chart builders read currentDaysPoints from the last segmentation call, not
                // the points behind this config.
                config.speedEntryList = speedChartEntries(config.date)
                config.altEntryList = altitudeChartEntries(config.date)
            }


            _shareDataConfig.update {
                config
            }

        }

    }

    /**
     * Builds whole-range values from the shared points: distance, max speed, max altitude, and a
     * climb taken as max minus min altitude.
     */
    private fun getDataConfigEntity(configEntity: ShareSettingEntity): ShareDataConfigEntity {
        val config = ShareDataConfigEntity()
        config.date = Pair(configEntity.date.first, configEntity.date.second)
        config.duration = configEntity.date.second - configEntity.date.first
        config.sportInfo = configEntity.sportInfo
        config.type = configEntity.settingType

        // Sorts the shared list in place, so later readers of points also see it in time order.
        if (points.size > 1) {
            points.sortWith { p1, p2 ->
                when {
                    p1.geoTime > p2.geoTime -> 1
                    p1.geoTime < p2.geoTime -> -1
                    else -> 0
                }
            }
        }

        config.mile = CalculateUtil.calculateAllDistanceLGLocation(points).toKm()

        // Integer division truncates: 5,400,000 ms gives 5400 s, 90 min and hour 1; anything under
        // an hour gives 0 and leaves speed and pace at their defaults.
        val second = config.duration / 1000
        val minute = second / 60
        val hour = minute / 60

        val maxSpeed =
            points.filter { it.speed.toDouble() in 0.0..300.0 }
                .maxByOrNull { it.speed }?.speed ?: 0f
        // Altitudes outside 0..10000 are ignored, and both values fall back to 0 when none remain.
        val maxAltitude = points.filter { it.altitude in 0.0..10000.0 }.maxByOrNull {
            it.altitude
        }?.altitude?.toFloat() ?: 0f
        val minAltitude = points.filter { it.altitude in 0.0..10000.0 }.minByOrNull {
            it.altitude
        }?.altitude?.toFloat() ?: 0f
        config.altitude = maxAltitude.keepDecimal(2)
        config.climb = (maxAltitude - minAltitude).keepDecimal(2)
        config.maxSpeed = maxSpeed.toKmH()
        if (hour != 0L) {
            // Example: 20 km with hour 2 gives 10.0.
            config.speed = (config.mile / hour).keepDecimal(1)
            config.avaSpeed = (config.speed).speedKmHToPace()
        }
        return config
    }


    /**
     * Maps currentDaysPoints to (x, speed), with x scaled so that the date range runs from 0 to 7.
     * A point 3,500,000 ms into a 7,000,000 ms range gets x 3.5.
     */
    private fun speedChartEntries(date: Pair<Long, Long>): ArrayList<Entry> {
        val entries: ArrayList<Entry> = arrayListOf()
        val duration = date.second - date.first

        currentDaysPoints.forEachIndexed { index, info ->
            val speed = info.analyzeSpeeds.toFloat().toKmH()
            // Negative converted speeds are skipped, and so is every point when the range length
            // is 0.
            if (speed < 0) return@forEachIndexed

            if (duration == 0L) return@forEachIndexed

            entries.add(
                Entry(
                    ((info.geoTime - date.first).toFloat() / duration) * 7f, speed
                )
            )
        }
        if (entries.isEmpty()) {
            return entries
        }
        // Zero-speed bookends at x 0 and x 7 are added only when at least one point was plotted.
        entries.add(0, Entry(0f, 0f))
        entries.add(Entry(7f, 0f))
        return entries
    }


    /**
     * Plots the nonzero altitudes of currentDaysPoints with x from getHourFromTimestamp(geoTime)
     * and adds no bookends.
     */
    private fun getAltitudeEntity(): ArrayList<Entry> {
        val entries: ArrayList<Entry> = arrayListOf()
        currentDaysPoints.filter {
            it.altitude != 0.0
        }.forEachIndexed { _, info ->
            val hour = getHourFromTimestamp(info.geoTime)
            entries.add(
                Entry(
                    hour, info.altitude.toFloat()
                )
            )
        }
        if (entries.isEmpty()) {
            return entries
        }

        return entries
    }

    /**
     * Uses the same x scaling as speedChartEntries, with altitude as y and points at altitude 0
     * left out.
     */
    private fun altitudeChartEntries(date: Pair<Long, Long>): ArrayList<Entry> {
        val entries: ArrayList<Entry> = arrayListOf()
        val duration = date.second - date.first

        currentDaysPoints.filter {
            it.altitude != 0.0
        }.forEachIndexed { _, info ->
            val altitude = info.altitude.toFloat()

            if (duration == 0L) return@forEachIndexed
            entries.add(
                Entry(
                    ((info.geoTime - date.first).toFloat() / duration) * 7f, altitude
                )
            )
        }
        if (entries.isEmpty()) {
            return entries
        }
        // The bookends copy the first and last plotted altitudes so the line stays flat to both
        // edges; entries.last() still reads the last real point after the insert at index 0.
        entries.add(
            0, Entry(0f, entries.first().y)
        )
        entries.add(
            Entry(7f, entries.last().y)
        )
        return entries
    }

    /**
     * Returns one label and one value per calendar day, from the start date's midnight through the
     * end date. A start on the 3rd at 15:00 and an end on the 5th at 09:00 give three entries, for
     * the 3rd, 4th and 5th.
     */
    private suspend fun getMilePair(configEntity: ShareSettingEntity): Pair<ArrayList<String>, ArrayList<Double>> {
        val labelList = ArrayList<String>()
        val entryList = ArrayList<Double>()

        val startDate = Date(configEntity.date.first)
        val endDate = Date(configEntity.date.second)

        val calendar = Calendar.getInstance()
        calendar.time = startDate
        // Midnight in the default time zone that Calendar.getInstance() uses.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        var addToMillis = calendar.time.time


        // True only when the end lies before the start day's midnight; then both lists are empty.
        if (calendar.time > endDate) {
            return Pair(labelList, entryList)
        }



        do {

            // Each day reads cached segments from its midnight to 24 hours later.
            val result = SegmentCacheManager.loadSegmentsInRange(addToMillis, addToMillis + DateUtils.DAY_IN_MILLIS)
            var meter = 0.0
            if (result.segments.isNotEmpty()) {
                val activityResult = result.segments.filter { it.type == SegmentInfo.TYPE.ACTIVITY.type }

                for (segs in activityResult) {
                    // Sums distance / 1000 over activity segments; a day with no segments still
                    // gets a 0 entry.
                    meter += (segs.distance / 1000)
                }
            }

            labelList.add(addToMillis.toDateStr("MM.dd"))
            entryList.add(meter)

            // Calendar.add moves to the next calendar day; the loop goes on while that midnight is
            // not after endDate.
            calendar.add(Calendar.DATE, 1)
            addToMillis = calendar.time.time

        } while (calendar.time <= endDate)

        return Pair(labelList, entryList)
    }
}

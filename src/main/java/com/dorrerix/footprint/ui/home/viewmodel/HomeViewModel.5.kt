package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TabEntity
import com.calraro.storage.model.TrackInformation
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.toKm
import com.dorrerix.footprint.util.toPermanentInfo
import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentManager
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.max

class HomeViewModel : ViewModel() {
    // 末尾的tab
    private var endTabValue = TabEntity()
    // 每天的运动距离，按日期缓存
    private var distanceMap = HashMap<Long, Float>()
    // 当天运动段的轨迹点
    private var currentDaysPoints = mutableListOf<LGLocation>()

    // 用于存储所有段信息的列表
    private val _segmentInfos = MutableLiveData<List<SegmentInfo>>(emptyList())
    /**
     * 查询并处理轨迹点数据
     *
     * @param queryStartTime 开始查询时间
     * @param queryEndTime 结束查询时间
     * @param minAltitude 海拔最小值
     * @param maxAltitude 海拔最大值
     * @param lastLocateId 上次查询结束的ID
     * @return 当前批次最后一个点ID，用于下一页查询；没有点时返回-1
     */
    private suspend fun queryCommonPoints(queryStartTime:Long, queryEndTime: Long, minAltitude: Int, maxAltitude: Int, lastLocateId: Long):Long {

        val startTime = System.currentTimeMillis()
        // Fog mode reads 50000 points per page. Other modes read 2000.
        val limit = if (BaseValueStorage.overlayTabMode == OverlayMode.Fog.value) {
            50000
        } else {
            2000
        }
        val allPoints = repository.queryAllPointsPage(queryStartTime, queryEndTime, minAltitude, maxAltitude, lastLocateId, limit)
        val endTime = System.currentTimeMillis()
        val dur = endTime - startTime
        Timber.tag("queryAllPoints:SpendTime").d(" $dur")
        // 只保留locateType为0的点并转换类型
        val filteredPoints = allPoints.filter { it.locateType == 0 }
            .map { it.toLGLocation() }

        // 如果数据库中不存在任何点，则返回-1
        if (allPoints.isEmpty()) {
            // Only an empty page marks drawing finished, and -1 ends the paging loop.
            _drawFinish.postValue(true)
            return -1
        }

        // Each page is posted on its own, so the thinning applies per page. With countAll of
        // 300000, block is 3, giving a grid size of 0.0003 and a density threshold of 15. At
        // 250000 or below, the filtered points are posted unchanged.
        if (countAll > 250000) {
            val block = countAll / 100000
            val newPoints = optimizePointsForBaiduMap(
                points = filteredPoints,
                gridSize = 0.0001 * block,
                densityThreshold = 5 * block
            )
            _allPoints.postValue(newPoints)
        } else {
            _allPoints.postValue(filteredPoints)
        }

        val sumDistance = CalculateUtil.calculateAllDistanceLGLocation(filteredPoints)
        // Adds this page's share to the running total, so the total grows across pages.
        _sumDistance.postValue((_sumDistance.value ?: 0L) + sumDistance / 1000)

        // The returned ID comes from the unfiltered page. Points whose locateType is not 0 still
        // move the cursor forward, so a page with none kept does not stop paging.
        Timber.tag("queryAllPoints").d("listSize :${allPoints.size}")
        // 返回当前批次最后一个点的ID，用于下一页查询的起始点
        return allPoints.last().locationId
    }

    /**
     * 查询运动相关的总里程
     */
    fun getSumMileage(type: SportsTypeEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            val sumMileage = sportInfoRepository.getSumMileage(type)
            Timber.d("查询到的总里程:$sumMileage")
            _sumMileage.postValue(sumMileage)
        }
    }

    /**
     * 轨迹点分割
     *
     * @param currentDays 目标日期的开始时间
     * @param pointNum 显示图片位置时使用的点数
     */
    private suspend fun segmentation(
        currentDays: Long,
        currentDayPoints: List<LGLocation>,
        pointNum: Int,
        lgAddress: List<AddressEntity>,
        sportsData: Map<SportsTypeEntity, List<SportsInfoEntity>>,
        isOnTodayTab: Boolean = false
    ): FootData.Tracks {
        val typeList = mutableListOf<Track>()
        var distance = 0f
        var staticCount = 0
        var paceNow = 0f
        // The field of nearly the same name as the parameter is rebuilt here from activity
        // segments only. The parameter keeps the day's raw points.
        currentDaysPoints.clear()
        Timber.tag("绘制").d("绘制运动线段 segmentation ${currentDayPoints.size}")
        
        // The today tab stops at the current time. Other days end at currentDays + 86399999 ms,
        // the last millisecond of that day.
        val maxTime = if(isOnTodayTab) {
            System.currentTimeMillis()
        } else {
            currentDays + 86400000-1
        }
        // 直接使用传入的address数据
        val locationInfos = lgAddress.map { it.toPermanentInfo() }
        
        // 获取前一天的最后一个点（查询时间范围从前一天到目标日期开始前）
        val previousDayPointsEntity = repository.selectPointByTimeRange(
            currentDays - 86400000,  // 前一天00:00:00
            currentDays - 1          // 目标日期开始前1毫秒
        )
        // Points from the neighbouring days are sorted by time before segmentation uses them as
        // the previous-day and next-day edges.
        val previousDayPoints = previousDayPointsEntity.map { it.toLGLocation() }
            .sortedBy { it.time }

        // 获取后一天的第一个点（查询时间范围从目标日期结束到后一天）
        val nextDayPointsEntity = repository.selectPointByTimeRange(
            currentDays + 86400000,  // 后一天00:00:00
            currentDays + 2 * 86400000 - 1  // 后一天23:59:59
        )
        val nextDayPoints = nextDayPointsEntity.map { it.toLGLocation() }
            .sortedBy { it.time }

        val queryParam = QuerySegParam(
            allPoints = currentDayPoints,
            previousDayLastPoint = previousDayPoints,
            nextDayFirstPoint = nextDayPoints,
            sportsData = sportsData,
            locationData = locationInfos,
            startTime = currentDays,
            endTime = maxTime,
            isJoinNextData = true
        )

        val segmentNote = SegmentManager.getSegmentsByLocations(queryParam)

        _segmentInfos.postValue(segmentNote)
        // Segments are walked in reverse. paceNow takes the maximum over every segment, including
        // still ones and types not matched below.
        segmentNote.reversed().forEach { note ->
            when(note.type){
                // Only activity segments add distance and points. Segment types other than
                // ACTIVITY and STILL add to neither list.
                SegmentInfo.TYPE.ACTIVITY.type->{
                    distance += note.distance.toFloat()
                    typeList.add(Track.Activity(note))
                    currentDaysPoints.addAll(note.points)
                }
                SegmentInfo.TYPE.STILL.type ->{
                    staticCount++
                    typeList.add(Track.Static(note))
                }
            }
            paceNow = max(note.maxSpeed.toFloat(), paceNow)
        }

        // Segments were appended in reverse, so this restores time order.
        if(currentDaysPoints.size>1) {
            currentDaysPoints.sortBy { it.time }
        }

        distanceMap[currentDays] = distance
        // With no activity distance, the pace shown is zero even if a segment had a max speed.
        if (distance==0f){
            paceNow = 0f
        }

        // The point count is pointNum when picture locations are shown. Otherwise it is the raw
        // number of points for the day.
        _trackInformation.update { TrackInformation(staticCount,paceNow.keepDecimal(1),distance.toKm(),if(BaseValueStorage.showPictureLocation){pointNum}else{ currentDayPoints.size}) }

        return FootData.Tracks(
            data = typeList
        )
    }

    /**
     * 获取当前选中tab的距离
     *
     * @return 距离值，默认为 0f
     */
    fun getDistanceOnCurrentDay(): Float {
        // getOrNull covers the initial position of -1, returning 0f when nothing is selected.
        val currentTabEntity = _tabList.value.getOrNull(tablePosition.value)
        val currentTime = currentTabEntity?.date?.date
        Timber.tag("选中的时间").d(currentTime.toString())
        // A day gets a distance only after segmentation has run for it. Until then the result is
        // 0f.
        return currentTime?.let { distanceMap[it] } ?: 0f
    }

    fun hasSelected(position: Int) = _tablePosition.value == position

    /**
     * 改变运动片段信息列表
     * 
     * @param value 新的运动片段信息列表
     */
    fun changeSegmentInfos(value: List<SegmentInfo>) {
        Timber.d("changeSegmentInfos----------${value.hashCode()}")
        _segmentInfos.postValue(value)
    }

    /**
     * 选择侧边List Tab项
     *
     * @param position Tab项位置
     */
    fun selectTab(position: Int) {
        // Reselecting the current tab does nothing, so a running sports job is not cancelled.
        if (hasSelected(position)) {
            return
        }
        if (position == tabList.value.lastIndex) {
            endTabValue.setSelect(true)
        } else {
            endTabValue.setSelect(false)
        }
        _tablePosition.update { position }
        // Tab 1 starts the sports load. Any other tab cancels a pending sports segment job.
        if (position==1) {
            selectOnSportsTab()
        } else {
            querySportSegmentJob?.cancel()
        }
    }

    private var countAll = 0

    private var querySportSegmentJob: Job? = null

    // 本地存储仓库
    /**
     * 轨迹数据Repository，用于从本地数据库获取轨迹数据
     */
    private val repository = LocationRepositoryImpl(FootPrintApplication.instance)

    /**
     * 运动信息 Repository
     */
    private val sportInfoRepository = SportsInfoRepositoryImpl(FootPrintApplication.instance)

    /**
     * StateFlow 存储所有Tab数据
     */
    private val _tabList = MutableStateFlow<List<TabEntity>>(emptyList())

    /**
     * 返回所有Tab 数据
     */
    private val tabList = _tabList.asStateFlow()

    /**
     * StateFlow 选中的Tab下标
     */
    private val _tablePosition = MutableStateFlow(-1)
    /**
     * 返回当前选中的tab位置
     */
    private val tablePosition = _tablePosition.asStateFlow()

    /**
     * LiveData 用于标识运动总里程
     */
    private val _sumMileage = MutableLiveData<Float>()
    /**
     * 返回运动总里程
     */
    val sumMileage: LiveData<Float>
        get() = _sumMileage

    /**
     * StateFlow 用于标识点的统计信息
     */
    private val _trackInformation = MutableStateFlow(TrackInformation())

    /**
     * LiveData 所有点
     */
    private val _allPoints = MutableLiveData<List<LGLocation>>(emptyList())

    /**
     * LiveData 存储当前运动总距离
     */
    private val _sumDistance = MutableLiveData<Long>()


    private val _drawFinish = MutableLiveData<Boolean>(false)

    interface Track {
        class Static(val segmentInfo: SegmentInfo) : Track
        class Activity(val segmentInfo: SegmentInfo) : Track
    }

    sealed interface FootData {
        class Tracks(val data: MutableList<Track>) : FootData
    }
}

/*
 * Backs the home screen: it builds the side tab list from recorded days, keeps the query window of
 * time and altitude, loads map points, splits a day's points into activity and still segments, and
 * serves sports, picture, chart and tab-navigation data. Public methods launch coroutines in
 * viewModelScope that read repositories and publish into private MutableStateFlow or
 * MutableLiveData holders, which the UI reads through read-only views. A new load cancels the job
 * kept in allPointsJob, footDataJob, todayLoopJob or querySportSegmentJob. The methods share
 * mutable state: allDates and endPosition, the point-filter maps, currentDaysPoints and
 * distanceMap. So getDateList must run before the end-tab navigation, and segmentation must run
 * before the chart-entry builders. Edits to sports records and points also append one JSON line
 * per operation through CloudStorageManager.writeToTempFile.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.dayOfMonth
import com.calraro.extension.hourOfDay
import com.calraro.extension.launchDelay
import com.calraro.extension.minuteOfHour
import com.calraro.extension.month
import com.calraro.extension.year
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TabEntity
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.model.TrackInformation
import com.calraro.storage.repository.impl.AddressImpl
import com.calraro.storage.repository.impl.AlbumPictureImpl
import com.calraro.storage.repository.impl.DateRepositoryImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.repository.impl.SportsStopRepositoryImpl
import com.calraro.storage.repository.impl.TripImpl
import com.dorrerix.footprint.ui.home.viewmodel.getSportsLocations as loadSportsLocations
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.network.ADApi
import com.dorrerix.footprint.network.LoginApi
import com.dorrerix.footprint.network.VIPApi
import com.dorrerix.footprint.ui.album.AlbumManagerImp
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.segment.adapter.SegmentListAdapter
import com.dorrerix.network.onSuccess
import java.util.Date
import java.util.Timer
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import android.content.Context
import com.calraro.storage.entity.TabType
import com.dorrerix.footprint.util.formattingTime
import com.dorrerix.footprint.util.isToDay
import com.dorrerix.footprint.util.isYesterday
import com.dorrerix.footprint.util.longToDateStr
import com.dorrerix.footprint.util.todayTime
import timber.log.Timber
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.footprint.base.BaseValueStorage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.calraro.extension.timesTampOfDay
import com.dorrerix.lglocation.util.Permission
import java.io.File
import kotlinx.coroutines.Dispatchers
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.toKm
import com.dorrerix.footprint.util.toPermanentInfo
import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentManager
import kotlin.math.max
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.model.MLatLng
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.utils.toCloudLGLocation
import com.calraro.storage.utils.toCloudSport
import com.github.mikephil.charting.data.Entry
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.toKmH
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import com.calraro.storage.entity.SportsType
import com.dorrerix.footprint.util.getHourFromTimestamp
import com.dorrerix.footprint.util.toLocationEntity
import com.dorrerix.footprint.util.toSportsInfoEntity
import com.dorrerix.lglocation.view.model.SportInfo
import android.widget.TextView
import com.calraro.extension.currentDay
import com.calraro.extension.currentMonth
import com.calraro.extension.currentYear
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.dorrerix.footprint.R
import com.dorrerix.footprint.entity.HomeADResponse
import com.dorrerix.footprint.util.secondToTimeHHmm

/**
 * Home screen state, exposed as read-only StateFlow and LiveData views over private mutable
 * holders; only this class should write to the underscored holders.
 */
// The calendar fields of a time, in the call form updateQueryDate uses.
private fun year(time: Long) = time.year()
private fun month(time: Long) = time.month()
private fun dayOfMonth(time: Long) = time.dayOfMonth()
private fun hourOfDay(time: Long) = time.hourOfDay()
private fun minuteOfHour(time: Long) = time.minuteOfHour()

/**
 * The repositories and APIs are created per instance and take the application instance, not an
 * Activity context. Tab flags, end-tab navigation and the editing helpers all work on fields of
 * this one object.
 */
class HomeViewModel : ViewModel() {

    companion object {
        /**
         * Builds a QueryRange from the receiver millisecond time. The zero-argument calls resolve
         * to the calraro Long extensions, not to the one-parameter private helpers above. For
         * example, a time on the 5th at 14:07 gives day 5, hour 14 and minute 7.
         */
        fun Long.queryRange(): QueryRange {
            return QueryRange(
                year(),
                month(),
                dayOfMonth(),
                hourOfDay(),
                minuteOfHour()
            )
        }
    }

    // Holds the running queryAllPoints pass. queryAllPoints, getFootDataByTime and
    // stopSelectPoints cancel it, so a stale pass stops posting pages.
    private var allPointsJob: Job? = null
    // Index into allDates of the day shown by the end tab. getDateList counts it up for each day
    // it keeps and sets it to 14 when it cuts the list; nextDay, preDay and endTabValueChange move
    // it.
    private var endPosition = 0
    // Running total of points kept by optimizePointsForBaiduMap across every page of one pass.
    // queryAllPoints and clean set it back to 0.
    private var filterCountALL = 0
    private var footDataJob: Job? = null
    // Last non-zero altitude given to getAltitude. It fills in readings that come as 0.
    private var lastAltitude = 0
    // Job of the sports-segment load. Reselecting a sports type, or leaving the Sports tab through
    // selectTab, cancels it.
    private var querySportSegmentJob: Job? = null

    var timeLineItemClickListener: (SegmentListAdapter.ListenerBuilder.() -> Unit)? = null

    internal val repository = LocationRepositoryImpl(FootPrintApplication.instance)
    internal val sportInfoRepository = SportsInfoRepositoryImpl(FootPrintApplication.instance)
    private val addressRepository = AddressImpl(FootPrintApplication.instance)
    private val dateRepository = DateRepositoryImpl(FootPrintApplication.instance)
    private val tripRepository = TripImpl(FootPrintApplication.instance)
    private val loginApi = LoginApi()
    internal val vipApi = VIPApi()
    private val adApi = ADApi()

    private val albumPictureRepository = AlbumPictureImpl(FootPrintApplication.instance)
    private val albumManagerImp = AlbumManagerImp()
    internal val sportsStopRepository = SportsStopRepositoryImpl(FootPrintApplication.instance)

    // Ordered as built by getDateList: Overview at 0, Sports at 1, then the date tabs.
    private val _tabList = MutableStateFlow<List<TabEntity>>(emptyList())
    val tabList: StateFlow<List<TabEntity>> = _tabList.asStateFlow()

    // The selected day's tracks and points, published together as one value so observers never see
    // tracks from one day with points from another.
    private val _footData = MutableStateFlow(
        TimeFootData(FootData.Tracks(emptyList()), FootData.Points(emptyList()))
    )
    val footData: StateFlow<TimeFootData> = _footData.asStateFlow()

    // A value of -1 means no tab is selected yet. selectTab compares against it to ignore repeated
    // taps.
    private val _tablePosition = MutableStateFlow(-1)
    val tablePosition: StateFlow<Int> = _tablePosition.asStateFlow()

    // Internal so the package-level sports loaders can post into it.
    internal val _sportsTracks = MutableLiveData<List<SegmentInfo>>()
    val sportsTracks: LiveData<List<SegmentInfo>> = _sportsTracks.toLiveData()

    private val _sumMileage = MutableLiveData<Float>()
    val sumMileage: LiveData<Float> = _sumMileage.toLiveData()

    private val _types = MutableLiveData<List<SportsTypeEntity>>(emptyList())
    val sportsTypes: LiveData<List<SportsTypeEntity>> = _types.toLiveData()

    // Written here by getUsedSportTypes and also by package-level helpers such as
    // loadSelectedSportTabs.
    internal val _selectedSportsTabs = MutableLiveData<List<SportsTypeEntity>>(emptyList())
    val selectedSportsTabs: LiveData<List<SportsTypeEntity>> = _selectedSportsTabs.toLiveData()

    private val _trackInformation = MutableStateFlow(TrackInformation())
    val trackInformation: StateFlow<TrackInformation> = _trackInformation.asStateFlow()

    private val _allPoints = MutableLiveData<List<LGLocation>>(emptyList())
    val allPoints: LiveData<List<LGLocation>> = _allPoints.toLiveData()

    private val _sumDistance = MutableLiveData<Long>()
    val sumDistance: LiveData<Long> = _sumDistance.toLiveData()

    private val _drawFinish = MutableLiveData(false)
    val drawFinish: LiveData<Boolean> = _drawFinish.toLiveData()

    // queryAllPoints fills picCount and countAll for the current window. countAll also decides
    // whether queryCommonPoints thins points.
    var picCount = 0
    var countAll = 0

    // Stays null until the first queryAllPoints pass has counted the points.
    private val _pointsCounts = MutableStateFlow<Int?>(null)
    val pointsCounts: StateFlow<Int?> = _pointsCounts.asStateFlow()

    private val _albumEntityList = MutableLiveData<List<AlbumPictureEntity>>(emptyList())
    val albumEntityList: LiveData<List<AlbumPictureEntity>> = _albumEntityList.toLiveData()

    internal val _allPicturePoints = MutableLiveData<List<LGLocation>>(emptyList())
    val allPicturePoints: LiveData<List<LGLocation>> = _allPicturePoints.toLiveData()

    // Holds the current time and altitude window that queryAllPoints, getDatePair and
    // queryPicturesAndPicturePointsData read.
    private val _queryDateState = MutableStateFlow(QueryDate())
    val queryDateState: StateFlow<QueryDate> = _queryDateState.asStateFlow()

    // Only the first updateQueryDate call may seed the window from the data bounds; it is cleared
    // once that call has published.
    private var isFirstQuery = true

    var lastSelectYear = 0
    var lastSelectTrip: TripEntity? = null

    private val _timeDataState = MutableStateFlow(Pair(QueryRange(), QueryRange()))
    val timeDataState: StateFlow<Pair<QueryRange, QueryRange>> = _timeDataState.asStateFlow()

    // A separate copy of the last tab, made by getDateList. nextDay, preDay and endTabValueChange
    // reassign its date and flags without touching the list's own instance.
    var endTabValue = TabEntity()
    // Set by getFootDataByTime. queryPicturesAndPicturePointsData dereferences it with !! on day
    // tabs, so a day must be selected first.
    var lastSelectTime: DateEntity? = null

    // The days kept by getDateList, in repository order, each labelled as MM月dd日. A "today" tab
    // that getDateList inserts itself is not added here.
    private val allDates: MutableList<DateEntity> = ArrayList()
    var allDateListSize = 0

    // Set from outside to show which kind of tab is showing. getTodayFootData,
    // queryPicturesAndPicturePointsData and getDateList read or set these flags.
    var isOnTodayTab = true
    var isOnEndTab = false
    var isOnOverViewTab = false
    var isOnSportsTab = false
    var isOnAccomplishTab = false

    // The getter of the property isOnTodayTab already compiles to a JVM method isOnTodayTab(). The
    // JvmName gives this function a different JVM name so the two do not clash; the same applies
    // to the two below.
    @JvmName("onTodayTab")
    fun isOnTodayTab() = isOnTodayTab
    @JvmName("onOverViewTab")
    fun isOnOverViewTab() = isOnOverViewTab
    @JvmName("onSportsTab")
    fun isOnSportsTab() = isOnSportsTab
    var isQueryPointsByDialog = false

    // Maps a day's start time to the activity distance that segmentation summed for it.
    // getDistanceOnCurrentDay reads it.
    private var distanceMap = HashMap<Long, Float>()

    // Nothing in this class starts this timer; timerCancel only stops it and sets timerIsCancel.
    private var locationTimer: Timer? = null
    var timerIsCancel = false
    var todayLoopJob: Job? = null

    // getFootDataByTime sets it to true. getTodayFootData clears it 200 ms after publishing
    // today's data.
    var needMove = true
    // segmentation rebuilds it from the points of activity segments, sorted. The speed and
    // altitude chart builders read it.
    var currentDaysPoints: MutableList<LGLocation> = ArrayList()

    private val _segmentInfos = MutableLiveData<List<SegmentInfo>>(emptyList())
    val segmentInfos: LiveData<List<SegmentInfo>> = _segmentInfos.toLiveData()

    var lastUpdatingTodayTime = Date().time

    // The one-second delay runs before checking for a stored token, and login happens only when
    // BaseValue.token is empty.
    init {
        // Log in after a short delay when no token is stored yet
        viewModelScope.launchDelay(1000L) {
            if (BaseValue.token.isEmpty()) {
                UserUtil.login(loginApi)
            }
        }
    }

    // filterPointsMap counts kept groups per (grid cell, dayTime). laLoPointsMap counts kept
    // groups per grid cell over all days, and that count is what optimizePointsForBaiduMap checks
    // against its threshold. Both persist across pages until queryAllPoints or clean clears them.
    private val filterPointsMap = HashMap<Pair<Pair<Int, Int>, Long>, Int>()
    private val laLoPointsMap = HashMap<Pair<Int, Int>, Int>()

    // The handler runs only on a successful loginWX response and reports the outcome through
    // initVIPInfo.
    fun loginByToken(token: String, initVIPInfo: (isSuccess: Boolean) -> Unit) {
        viewModelScope.launchSafe {
            loginApi.loginWX(token).onSuccess {
                LoginByTokenHandler(initVIPInfo)(it)
            }
        }
    }

    // These factories build the success handlers passed to onSuccess in the VIP calls below. Each
    // call gets a fresh handler that holds its own context or callback.
    private fun transferVIPInfoSuccess(context: Context) = TransferVipInfoHandler(context)

    private fun refreshUserInfoSuccess(initVIPInfo: (Boolean) -> Unit) = HomeViewModelRefreshUserInfo11(initVIPInfo)

    private fun rewardWeekVipSuccess(context: Context, model: HomeViewModel) = HomeViewModelRewardWeekVIP11(context, model)

    private val getDateListError = HomeViewModelGetDateListError

    fun transferVIPInfoDialog(context: Context) {
        viewModelScope.launchSafe {
            vipApi.transferVipInfo().onSuccess(transferVIPInfoSuccess(context))
        }
    }

    fun refreshUserInfo(initVIPInfo: (Boolean) -> Unit) {
        viewModelScope.launchSafe {
            vipApi.refreshUserInfo().onSuccess(refreshUserInfoSuccess(initVIPInfo))
        }
    }

    fun rewardWeekVIP(context: Context) {
        viewModelScope.launchSafe {
            // Asks for the reward tied to the "home" placement. The handler gets this ViewModel so
            // it can act on its state.
            vipApi.validateReward("home").onSuccess(rewardWeekVipSuccess(context, this@HomeViewModel))
        }
    }

    /**
     * 获取日期列表并生成日期标签
     * 最多显示15个日期标签
     */
    fun getDateList(hasFutureTime: ((time: Long) -> Unit)? = null) {
        // Errors in the block go to HomeViewModelGetDateListError instead of escaping the
        // coroutine.
        viewModelScope.launchSafe(
            onError = getDateListError
        ) {
            // Start times of the days that hold records, used as both tab dates and allDates
            // entries.
            val times = dateRepository.getRecordedDayTimes()

            // Only allDates is cleared; endPosition and allDateListSize keep their earlier values
            // and are added to below.
            allDates.clear()

            Timber.tag("Gettab").d("getDateList times $times")
            var tabEntityList = mutableListOf<TabEntity>()
            var isTodayExit = false

            // 列表不为空时回调第一个日期
            times.firstOrNull()?.let {
                // Called with the first recorded day whenever the list is non-empty, before the
                // cutoff below filters anything.
                hasFutureTime?.invoke(times.first())
            }

            // The cutoff is now plus 24 hours, and days starting at or after it are skipped. At
            // 10:00 on the 5th, a day starting 00:00 on the 6th is kept and the 7th is not.
            val endTime = System.currentTimeMillis() + 60 * 60 * 1000 * 24
            for (item in times) {
                val theDayStartTime = item.toLong()

                if (theDayStartTime < endTime) {
                    val formattingTime = formattingTime(theDayStartTime)

                    val tabEntity =
                        TabEntity(date = DateEntity(date = formattingTime), type = TabType.Normal, isSelect = false)
                    // The first day that is today is labelled 今天 and marks that today exists;
                    // yesterday is labelled 昨天; any other day gets its MM月dd日 date.
                    when {
                        //把当天的日期转化为“今天”
                        isToDay(formattingTime) -> {
                            tabEntity.apply {
                                date.time = "今天"
                                title = "今天"
                                type = TabType.Normal//默认
                            }
                            isTodayExit = true
                        }
                        isYesterday(formattingTime) -> {
                            tabEntity.apply {
                                date.time = "昨天"
                                title = "昨天"
                            }
                        }
                        else -> {
                            tabEntity.apply {
                                date.time = longToDateStr(formattingTime, "MM月dd日")
                                title = longToDateStr(formattingTime, "MM月dd日")
                            }
                        }
                    }
                    tabEntityList.add(tabEntity)
                    endPosition += 1

                    // allDates keeps the plain MM月dd日 label even for today and yesterday, which
                    // the tabs relabel.
                    allDates.add(
                        DateEntity(
                            date = formattingTime,
                            time = longToDateStr(formattingTime, "MM月dd日")
                        )
                    )
                    allDateListSize += 1
                }
            }

            // With no record for today, a selected 今天 tab is put first, so the tabs always open
            // with today. allDates does not get this tab.
            if (!isTodayExit) {//没有今天就添加一个
                tabEntityList.add(
                    0,
                    TabEntity(
                        date = DateEntity(
                            date = todayTime(),
                            time = "今天"
                        ),
                        title = "今天",
                        type = TabType.Normal,
                        isSelect = true
                    )
                )
            }

            /**
             * 最多取15个日期
             */
            if (tabEntityList.size > 15) {
                // subList keeps the first 15 date tabs, and the 15th becomes the End tab that
                // pages through older days. With 20 kept days, days 16 to 20 stay only in allDates
                // and endPosition becomes 14.
                tabEntityList = tabEntityList.subList(0, 15)
                endPosition = tabEntityList.size - 1
                tabEntityList.last().apply {
                    type = TabType.End
                    hasNext = true
                    hasPre = false
                }
            }

            Timber.tag("Gettab").d("getDateList times ${tabEntityList.size}")
            // Selects the first date tab, which is today in both branches above.
            tabEntityList.first().run {
                isSelect = true
            }
            // The two fixed tabs go in front, giving Overview at 0 and Sports at 1. selectTab
            // depends on this when it treats position 1 as the Sports tab.
            tabEntityList.add(0, TabEntity(title = "运动", type = TabType.Sports))
            tabEntityList.add(0, TabEntity(title = "总览", type = TabType.Overview))

            // The copy is made from the last tab, cut or not, and sets hasNext false and hasPre
            // true, so nextDay and preDay start from a tab that can only go back.
            endTabValue = tabEntityList.last().copy(hasNext = false, hasPre = true)
            isOnTodayTab = true
            _tabList.value = tabEntityList
        }
    }

    /**
     * 判断第一个日期是否是今天，如果是今天，返回false
     * 如果不是今天或没有日期，返回true
     */
    fun dateListOld(): Boolean {
        // With no recorded days the list counts as old. Otherwise only the first entry of allDates
        // is checked against today.
        return if (allDates.isEmpty()) {
            true
        } else {
            Timber.tag("HomeViewModel")
                .d("是否是今天" + allDates.first().date + " " + !isToDay(allDates.first().date))
            !isToDay(allDates.first().date)
        }
    }

    internal suspend fun getPointsByTime(
        time: DateEntity,
        originalList: List<LGLocation>,
    ): FootData.Points {
        // The given list is wrapped unchanged into FootData.Points.
        return FootData.Points(
            points = originalList,
        )
    }

    /**
     * 更新数据
     */
    fun updateQueryDate(queryDate: QueryDate, resetDate: Boolean) {
        // Waits 300 ms, then publishes a new window. Each branch adds 1 to the caller's hashCode
        // so the new QueryDate differs from the old one and the StateFlow emits even when the
        // other fields are equal.
        viewModelScope.launch {
            delay(300)
            if (isFirstQuery) {
                if (resetDate) {
                    // beginTime, beginAltitude and endAltitude describe the stored data. A
                    // beginTime of 0 is replaced with now, so the window never starts at the
                    // epoch.
                    repository.queryDialogBasicInfo().apply {
                        if (beginTime == 0L) beginTime = System.currentTimeMillis()
                    }.run {
                        // The first reset spans from the earliest data down to the minute, up to a
                        // default QueryRange, which is today at 23:59. Both the selected and full
                        // altitude become the data's altitude span.
                        _queryDateState.update {
                            queryDate.copy(
                                hashCode = queryDate.hashCode + 1,
                                beginDate = QueryRange(
                                    year(beginTime),
                                    month(beginTime),
                                    dayOfMonth(beginTime),
                                    hourOfDay(beginTime),
                                    minuteOfHour(beginTime),
                                ),
                                range = QueryRange(
                                    year(beginTime),
                                    month(beginTime),
                                    dayOfMonth(beginTime),
                                    hourOfDay(beginTime),
                                    minuteOfHour(beginTime),
                                ) to QueryRange(),
                                altitude = beginAltitude to endAltitude,
                                allAltitude = beginAltitude to endAltitude
                            )
                        }
                        isFirstQuery = false
                    }
                } else {
                    // A first call without reset keeps the caller's window as given.
                    _queryDateState.update {
                        queryDate.copy(hashCode = queryDate.hashCode + 1)
                    }
                    isFirstQuery = false
                }
            } else {
                repository.queryDialogBasicInfo().apply {
                    if (beginTime == 0L) beginTime = System.currentTimeMillis()
                }.run {
                    //判断开始时间和结束时间是否相同
                    val judgeTime =
                        _queryDateState.value.run { range.first.isSame(beginDate) && range.second.isSame(endDate) }
                    val judgeAltitude =
                        _queryDateState.value.run { allAltitude.first == altitude.first && allAltitude.second == altitude.second }
                    _queryDateState.update {
                        queryDate.copy(
                            hashCode = queryDate.hashCode + 1,
                            beginDate = QueryRange(
                                year(beginTime),
                                month(beginTime),
                                dayOfMonth(beginTime),
                                hourOfDay(beginTime),
                                minuteOfHour(beginTime),
                            ),
                            allAltitude = beginAltitude to endAltitude,
                            /**
                             * 若上次时间和海拔的开始和结束都相同，则更新
                             * 若上次时间和海拔的开始和结束任一条件不满足，不变
                             */
                        ).apply {

                            // Only an unnarrowed window follows the data's new start. If data now
                            // begins on the 3rd instead of the 5th, an untouched window moves its
                            // start to the 3rd; a window set to the 10th stays.
                            if (judgeTime) this.range = this.beginDate to this.range.second

                            //同理
                            if (judgeAltitude) this.altitude = this.allAltitude
                        }
                    }
                }
            }
        }
    }

    fun updateTimeDataState(range: Pair<QueryRange, QueryRange>) {
        _timeDataState.update {
            // Pair.copy makes a new Pair, so the state gets a new Pair holding the same two
            // QueryRange objects.
            range.copy()
        }
    }


    // Delegates to the repository; callers must call it from a coroutine.
    suspend fun queryFirstDay() = repository.queryFirstDay()

    /**
     * 查询所有点
     */
    fun queryAllPoints() {
        // Stops the day-based loads and any earlier pass so no older job posts into the same
        // LiveData while this pass pages.
        footDataJob?.cancel()
        todayLoopJob?.cancel()
        allPointsJob?.cancel()
        //重置绘制完成的flag
        _drawFinish.postValue(false)
        allPointsJob = viewModelScope.launch {
            // The thinning maps and total carry over between pages of one pass, so they are reset
            // only here at the start.
            filterPointsMap.clear()
            laLoPointsMap.clear()
            filterCountALL = 0
            _sumDistance.postValue(0L)
            // Both bounds come from the current window and are resolved to the minute.
            val (startTime, endTime) = getDatePair()
            val (startAltitude, endAltitude) = queryDateState.value.altitude
            //查询当前配置下的所有数据（安卓图片和su图片）
            countAll = repository.getCounts(
                startTime = startTime,
                endTime = endTime,
                startAltitude = startAltitude,
                endAltitude = endAltitude
            )
            //查询安卓图片
            picCount = repository.getPointsByLocateType(
                startTime = startTime,
                endTime = endTime,
                startAltitude = startAltitude,
                endAltitude = endAltitude,
                locateType = LocateTypeEnum.PicturePoint.value
            ).size
            /**
             * 若开启了百度地图显示图片标注，则显示所有图片点
             * 否则只显示Su图片，减去安卓图片的数量
             */
            _pointsCounts.update {
                // Android picture points are taken out of the count unless the map shows picture
                // markers. With 1000 points and 40 pictures the count is 960, or 1000 when markers
                // are shown.
                countAll - if (BaseValueStorage.showPictureLocation) 0 else picCount
            }
            val currentTimeMillis = System.currentTimeMillis()
            var loop = 0L
            // Keyset paging starts at id 0. Each call returns the last locationId of its page as
            // the next cursor and -1 on an empty page, so the loop always ends with one empty
            // query.
            while (loop != -1L) {
                loop = queryCommonPoints(
                    queryStartTime = startTime,
                    queryEndTime = endTime,
                    minAltitude = startAltitude,
                    maxAltitude = endAltitude,
                    lastLocateId = loop
                )
            }
            Timber.d("queryAllPoints----" + (System.currentTimeMillis() - currentTimeMillis) / 1000.0)

            //查询所有图片点
            updateAlbumEntityListByTime(startTime, endTime)
            // Runs after paging finishes. The album refresh before it is a separate IO job and may
            // finish later.
            _allPicturePoints.postValue(repository.getPointsByLocateType(startTime = startTime, endTime = endTime, startAltitude = startAltitude, endAltitude = endAltitude, locateType = LocateTypeEnum.PicturePoint.value).map { it.toLGLocation() })
        }
    }

    // 导出状态实体
    data class ExportState(
        val exportDate: DateEntity, // 导出的日期
        val complete: Boolean, // 是否完成
        val progress: Float, // 进度
        val filePath: String, // 文件存储的路径
    )

    // 点的过滤
    private val filterPointmMap = HashMap<Pair<Int, Int>, Int>()
    private val ldLoPointsMap = HashMap<Pair<Int, Int>, Int>() // 记录每个维度上有多少个点

    /**
     * 对百度地图的优化，同日期坐标相隔一定数量减少
     */
    private fun optimizePointsForBaiduMap(
        points: List<LGLocation>,
        gridSize: Double,
        densityThreshold: Int
    ): List<LGLocation> {
        val tim = System.currentTimeMillis()
        // 按网格和日期分组点
        val groupedPoints = points.groupBy { point ->
            // 获取点的维度
            val latitudeKey = (point.latitude / gridSize).toInt() // 调整gridSize以改变网格大小
            (latitudeKey to (point.longitude / gridSize).toInt()) to point.dayTime
        }

        val filteredPoints = mutableListOf<LGLocation>()

        for ((group, groupPoints) in groupedPoints) {
            // The check is per cell over all days, so a place visited on many days fills its cell
            // quickly and later days there are dropped.
            val cellCount = laLoPointsMap[group.first] ?: 0
            if (cellCount < densityThreshold) {
                // Moving points are preferred. With no moving point the group's first point is
                // kept; with three or more moving points the first two are kept, and with one or
                // two only the first.
                val filterGroupPoint = groupPoints.filter { it.speed > 0 } // 去点速度不为0的点表示运动
                if (filterGroupPoint.isEmpty()) {
                    filteredPoints.add(groupPoints[0])
                } else {
                    filteredPoints.add(filterGroupPoint[0])
                    if (filterGroupPoint.size > 2) {
                        filteredPoints.add(filterGroupPoint[1])
                    }
                }
                // 更新过滤点的计数
                filterPointsMap[group] = filterPointsMap.getOrDefault(group, 0) + 1
                // 更新当前维度的点计数
                laLoPointsMap[group.first] = cellCount + 1
            }
        }

        filterCountALL += filteredPoints.size

        Timber.d("optimizePointsForBaiduMap: 过滤后的数目 ${filteredPoints.size}, 过滤后的总数 $filterCountALL, 花费了${System.currentTimeMillis() - tim}")
        return filteredPoints
    }


    val datePair: Pair<Long, Long> @JvmName("datePairOf") get() = getDatePair()

    fun getDatePair(): Pair<Long, Long> {
        val startTime = queryDateState.value.range.first
        val endTime = queryDateState.value.range.second
        return Pair(
            timesTampOfDay(
                startTime.year, startTime.month, startTime.day, startTime.hour, startTime.minute
            ),
            timesTampOfDay(
                endTime.year, endTime.month, endTime.day, endTime.hour, endTime.minute
            )
        )
    }

    /**
     * 通过时间查询到时间对应的图片
     */
    private fun updateAlbumEntityListByTime(
        startTime: Long,
        endTime: Long,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (Permission.AlbumRead.check(FootPrintApplication.instance)) {
                albumManagerImp.updateAlbumPictures(FootPrintApplication.instance.contentResolver)
                _albumEntityList.postValue(
                    albumPictureRepository.getAlbumEntityListByTime(startTime, endTime)
                        .filter {
                            File(it.imagePath).exists()
                        })
            } else {
                Timber.tag("updateAlbumEntityListByTime").d("无照片资源权限")
            }
        }
    }

    // 根据左侧的概览、运动和自定义，更新右图片记录
    fun queryPicturesAndPicturePointsData() {
        val altitude = queryDateState.value.altitude
        val startTime = queryDateState.value.range.first
        val endTime = queryDateState.value.range.second
        val start = timesTampOfDay(startTime.year, startTime.month, startTime.day)
        val end = timesTampOfDay(endTime.year, endTime.month, endTime.day)
        viewModelScope.launch {
            if (isOnOverViewTab) {
                _allPicturePoints.postValue(
                    repository.getPointsByLocateType(
                        start, end, altitude.first, altitude.second, LocateTypeEnum.PicturePoint.value
                    ).map { it.toLGLocation() })
                _albumEntityList.postValue(
                    albumPictureRepository.getAlbumEntityListByTime(
                        start, end
                    )
                )
            } else {
                if (!isOnSportsTab) {
                    // 左侧选中某一天时，按这一天查询图片
                    updateAlbumEntityListByTime(lastSelectTime!!.date, lastSelectTime!!.date + 86400000)
                    viewModelScope.launchSafe {
                        queryPicturePoints(this@HomeViewModel)
                    }
                }
            }
        }
    }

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
        // Fog mode asks for pages of 50000 points; the other modes ask for 2000.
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
        val filteredPoints = allPoints.filter { it.locateType == LocateTypeEnum.CommonPoint.value }
            .map { it.toLGLocation() }

        // 如果数据库中不存在任何点，则返回-1
        if (allPoints.isEmpty()) {
            _drawFinish.postValue(true)
            return -1
        }

        // Thinning starts above 250000 points and grows with the whole count in integer steps. For
        // 380000, block is 3, so cells are 0.0003 degrees wide and hold up to 15 groups; 250001
        // gives block 2.
        if (countAll > 250000) {
            val block = countAll / 100000
            val newPoints = optimizePointsForBaiduMap(
                points = filteredPoints,
                gridSize = 0.0001 * block,
                densityThreshold = 5 * block
            )
            // Each page replaces the LiveData value with that page's points only, not a running
            // list.
            _allPoints.postValue(newPoints)
        } else {
            _allPoints.postValue(filteredPoints)
        }

        val sumDistance = CalculateUtil.calculateAllDistanceLGLocation(filteredPoints)
        // Each page's distance, divided by 1000, is added to the last value this LiveData holds.
        _sumDistance.postValue((_sumDistance.value ?: 0L) + sumDistance / 1000)

        Timber.tag("queryAllPoints").d("listSize :${allPoints.size}")
        // 返回当前批次最后一个点的ID，用于下一页查询的起始点
        return allPoints.last().locationId
    }

    /**
     * 查询运动相关的总里程
     */
    fun getSumMileage(type: SportsTypeEntity) {
        // Runs on IO and posts the repository's total for this sports type.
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
    internal suspend fun segmentation(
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
        currentDaysPoints.clear()
        Timber.tag("绘制").d("绘制运动线段 segmentation ${currentDayPoints.size}")
        
        // Today's segments end at the current moment. Any other day ends at currentDays plus
        // 86399999, its last millisecond.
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
        val previousDayPoints = previousDayPointsEntity.filter { it.locateType == LocateTypeEnum.CommonPoint.value }.map { it.toLGLocation() }
            .sortedWith(HomeViewModelSegmentationSortedBy1())

        // 获取后一天的第一个点（查询时间范围从目标日期结束到后一天）
        val nextDayPointsEntity = repository.selectPointByTimeRange(
            currentDays + 86400000,  // 后一天00:00:00
            currentDays + 2 * 86400000 - 1  // 后一天23:59:59
        )
        val nextDayPoints = nextDayPointsEntity.filter { it.locateType == LocateTypeEnum.CommonPoint.value }.map { it.toLGLocation() }
            .sortedWith(HomeViewModelSegmentationSortedBy2())

        // The day window runs from currentDays to maxTime, with the sorted neighbour points and
        // known addresses as context for SegmentManager.
        val queryParam = QuerySegParam(
            locations = currentDayPoints,
            preLocations = previousDayPoints,
            nextLocations = nextDayPoints,
            sportsMap = sportsData,
            address = locationInfos,
            startTime = currentDays,
            endTime = maxTime
        )

        val segmentNote = SegmentManager.getSegmentsByLocations(queryParam)

        _segmentInfos.postValue(segmentNote)
        // Walks the segments last to first, so typeList is in reverse segment order. Activity
        // segments add their distance and points, still segments are counted, and the peak speed
        // is taken over every segment.
        segmentNote.reversed().forEach { note ->
            when(note.type){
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

        if(currentDaysPoints.size>1) {
            // Points come in reverse segment order, so they are sorted again before the charts
            // read them.
            currentDaysPoints.sortWith(HomeViewModelSegmentationSortBy1())
        }

        distanceMap[currentDays] = distance
        if (distance==0f){
            // A day without activity distance shows a speed of 0 even if a still segment reported
            // a maxSpeed.
            paceNow = 0f
        }

        // The point count is pointNum when picture markers are shown, and otherwise the number of
        // points given to this call.
        _trackInformation.update { TrackInformation(staticCount,paceNow.keepDecimal(1),distance.toKm(),if(BaseValueStorage.showPictureLocation){pointNum}else{ currentDayPoints.size}) }

        return FootData.Tracks(
            tracks = typeList
        )
    }

    /**
     * 获取当前选中tab的距离
     *
     * @return 距离值，默认为 0f
     */
    fun getDistanceOnCurrentDay(): Float {
        // getOrNull covers the -1 start and any stale position. Tabs without a date in distanceMap
        // give 0f.
        val currentTabEntity = _tabList.value.getOrNull(tablePosition.value)
        val currentTime = currentTabEntity?.date?.date
        Timber.tag("选中的时间").d(currentTime.toString())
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
        // postValue lets this be called from a background thread.
        _segmentInfos.postValue(value)
    }

    /**
     * 选择侧边List Tab项
     *
     * @param position Tab项位置
     */
    fun selectTab(position: Int) {
        // Repeated taps on the current tab are ignored.
        if (hasSelected(position)) {
            return
        }
        // endTabValue tracks selection only for the last position, which getDateList made the End
        // tab.
        if (position == tabList.value.lastIndex) {
            endTabValue.isSelect = true
        } else {
            endTabValue.isSelect = false
        }
        _tablePosition.update { position }
        // Position 1 is the Sports tab; moving to any other tab stops a running sports load.
        if (position==1) {
            selectOnSportsTab()
        } else {
            querySportSegmentJob?.cancel()
        }
    }

    private fun selectOnSportsTab() {
        viewModelScope.launchSafe(Dispatchers.IO) {
            val typeList = _types.value
            // With no saved sports type, the first known type is saved as current. If no types are
            // loaded either, the loaders get null.
            if (UserUtil.currentSportsType == null) {
                if (!typeList.isNullOrEmpty()) {
                    UserUtil.saveCurrentSportsType(typeList[0])
                }
            }
            val currentType = UserUtil.currentSportsType
            // Sports tracks and mileage for the current type load at the same time, and the job
            // waits for both.
            val trackJob = async {
                loadSportsLocations(currentType)
            }
            val pointJob = async {
                selectSportsTypeMileage(currentType, this@HomeViewModel)
            }
            awaitAll(trackJob, pointJob)
        }
    }

    fun getFootDataByTime(time: DateEntity) {
        Timber.tag("getFootDataByTime").d("time: ${time.time}")
        // Stored so queryPicturesAndPicturePointsData can query the same day later.
        lastSelectTime = time
        // The selected day spans 86400000 ms (24 hours) from its start
        updateAlbumEntityListByTime(time.date, time.date + 86400000)
        viewModelScope.launchSafe {
            // The picture points for the day are queried without altitude bounds.
            _allPicturePoints.postValue(repository.getPointsByLocateType(time.date, time.date + 86400000, null, null, LocateTypeEnum.PicturePoint.value).map {
                it.toLGLocation()
            })
        }

        allPointsJob?.cancel()
        allPointsJob = null
        needMove = true
        // Today goes through getTodayFootData, which reads today's range itself and returns early
        // unless isOnTodayTab is set.
        if (isToDay(time.date)) {
            footDataJob?.cancel()
            getTodayFootData()
        } else {
            footDataJob?.cancel()
            footDataJob = viewModelScope.launch {
                val originalPoints = repository.selectPointByTimeRange(time.date, time.date + 86400000)
                // The count before filtering includes picture and other points and is passed on to
                // the track builder.
                val originalSize = originalPoints.size
                val pointEntities = originalPoints.filter {
                    it.locateType == LocateTypeEnum.CommonPoint.value
                }
                val points = pointEntities.map {
                    it.toLGLocation()
                }.sortedBy {
                    it.geoTime
                }

                val address = addressRepository.getAllAddress()
                val sportsInfos = sportInfoRepository.selectSportInfosByTimeRange(
                    time.date, time.date + 86400000
                )

                val fillJob = async {
                    val dayTracks =
                        getFootDataTracks(time, points, originalSize, address, sportsInfos).tracks
                    Timber.tag("getFootDataByTime").d("footTracks: $dayTracks")
                    FootData.Tracks(dayTracks)
                }
                val pointJob = async {
                    //地图点
                    getFootDataPoints(time, points)
                }

                // awaitAll keeps the order of its arguments: index 0 is the tracks and index 1 is
                // the points, which the casts below depend on.
                val footData = awaitAll(fillJob, pointJob)

                // Log interval and speeds between consecutive points
                val times = mutableListOf<String>()
                val speedLocation = mutableListOf<String>()
                val speedLGLocation = mutableListOf<String>()
                // Debug only: logs the gap in seconds and two speed estimates for each pair of
                // points next to each other, tagged with the later point's index.
                for (i in 1 until pointEntities.size) {
                    val time = pointEntities[i].geoTime - pointEntities[i - 1].geoTime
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
                // Tracks and points go out in one update, so observers get both for the same day.
                _footData.update {
                    TimeFootData(footData[0] as FootData.Tracks, footData[1] as FootData.Points)
                }
            }
            todayLoopJob?.cancel()
        }
    }

    suspend fun getDayPointsAndUpdateSpeed(id: Long): List<LocationEntity> {
        // Looks up the day data for the point with this id in the repository.
        return repository.queryPointDayTimeById(id)
    }

    /**
     * The accomplish tab lights up places from every point of the query range.
     */
    fun queryAllPointsOnAccTab() = queryAllPoints()

    fun stopSelectPoints() {
        // Only the queryAllPoints pass is stopped; day loads keep running.
        allPointsJob?.cancel()
        allPointsJob = null
    }

    fun getTodayFootData() {
        // This job is not stored in footDataJob, so the footDataJob cancels elsewhere do not stop
        // it; only the tab check stops it early.
        viewModelScope.launch {
            if (!isOnTodayTab) return@launch
            lastUpdatingTodayTime = Date().time
            // Today spans its start time plus 86400000 ms.
            val (startTime, endTime) = todayTime() to todayTime() + 86400000

            val list = repository.selectPointByTimeRange(
                startTime, endTime
            )
            var speedKMList: ArrayList<Int> = ArrayList()
            var speedRList: ArrayList<Int> = ArrayList()
            var timeList: ArrayList<Long> = ArrayList()

            // Debug only: builds the gaps and both speed estimates for today's points, for the
            // logs below.
            for (i in 1 until list.size) {
                val timeSpace = list[i].geoTime - list[i - 1].geoTime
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
            val commonPoints = list.filter {
                it.locateType == LocateTypeEnum.CommonPoint.value
            }.map {
                it.toLGLocation()
            }
            // Tracks and map points are built at the same time, and results keeps their order: 0
            // is tracks, 1 is points. list.size counts every kind of point.
            val results = awaitAll(
                async { getTodayFootDataTracks(commonPoints, list.size, allAddresses, sportsInfoList) },
                async { getTodayFootDataPoints(commonPoints) },
            )
            var needUpdate: Boolean
            // compareAndSet retries until it replaces the value it just read. The result is always
            // the new tracks and points, even if another write lands in between.
            do {
                val value = _footData.value
                val newFootData =
                    (results[0] as FootData.Tracks)
                val newPointsData = (results[1] as FootData.Points)
                needUpdate = _footData.compareAndSet(
                    value, TimeFootData(
                        tracks = newFootData,
                        points = newPointsData,
                    )
                )
            } while (!needUpdate)

            // Waits 200 ms before clearing needMove after the first load that follows a day
            // selection.
            if (needMove) {
                delay(200)
                needMove = false
            }
        }
    }


    // True while a later index exists. With 10 days, endPosition 8 gives true and 9 gives false.
    private fun hasNext() = endPosition + 1 <= allDates.size - 1

    // True only from index 2 up, because preDay never goes below index 1.
    private fun hasPre() = endPosition - 1 > 0

    // Moves the End tab one day on and stops at the last index. With 20 days, going from 18 to 19
    // clamps at 19 and clears hasNext. allDates must not be empty, or the index lookup throws.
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

    // Moves the End tab one day back, with index 1 as the lowest day. Going from 1 to 0 clamps to
    // 1 and clears hasPre, and reaching 1 in one step also clears it.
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

    // Points the End tab at the first day in allDates whose start equals date; an unknown date
    // leaves everything unchanged.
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


    // Only one sports load runs at a time. The import alias names the package-level loader so this
    // call does not resolve back to this member.
    fun getSportsLocations(type: SportsTypeEntity) {
        querySportSegmentJob?.cancel()
        querySportSegmentJob = viewModelScope.launch(Dispatchers.IO) {
            loadSportsLocations(type)
        }
    }

    // Looks only at days kept by getDateList, so future days past its cutoff and an inserted today
    // tab are not found.
    fun hasData(time: Long): Boolean = allDates.any { it.date == time }


    fun getSportTypes() = viewModelScope.launch {
        // Returns the launched Job, so callers can wait on or cancel the type load.
        _types.postValue(repository.getAllType())
    }

    fun getUsedSportTypes() {
        Timber.tag("获取运动 tab").d("getUsedSportTypes")
        // The launch runs on the main dispatcher, and the repository call suspends within it.
        viewModelScope.launch(Dispatchers.Main) {
            _selectedSportsTabs.postValue(repository.getSelectedSportTypes())
            Timber.tag("获取运动 tab").d("getUsedSportTypes daxiao ${_selectedSportsTabs.value}")
        }
    }

    /**
     * 选择最终的标签
     */
    fun selectTypeList(list: List<SportsTypeEntity>) {
        // The selection is saved first, and only then are both tab lists reloaded at the same
        // time, so they read the new selection.
        viewModelScope.launch {
            repository.selectSportsTypeList(list)
            val job1 = async {
                loadSelectedSportTabs(this@HomeViewModel)
            }
            val job2 = async {
                loadUsedSportTypes(this@HomeViewModel)
            }
            awaitAll(job1, job2)
        }
    }

    /**
     * 更新单个标签
     */
    fun updateSportsItem(sportItem: SportsTypeEntity, oldTitle: String) {
        // GlobalScope keeps the rename running after this ViewModel is cleared. Records under the
        // old title are renamed and logged as a cloud Update with the new type. The type itself is
        // renamed even when no record uses it.
        GlobalScope.launch {
            val list: List<SportsInfoEntity> = sportInfoRepository.getSportsInfoListByType(SportsTypeEntity(title = oldTitle))
            if (list.isNotEmpty()) {
                sportInfoRepository.modifyTitle(sportItem.title, oldTitle)
                val content = list.map {
                    SportsInfoWithType(it, sportItem).toCloudSport()
                }
                val entity = CloudStorageEntity(CloudTypeEnum.Sport.value, OperateTypeEnum.Update.value, System.currentTimeMillis(), log = content)
                // If serialization throws, the line written holds no JSON.
                val jsonData: String = try {
                    moshi.adapter(CloudStorageEntity::class.java).toJson(entity)
                } catch (e: Exception) {
                    ""
                }
                CloudStorageManager.writeToTempFile("$jsonData\n")
            }

            repository.updateSportsItem(sportItem, oldTitle)
        }
    }

    /**
     * 选择手动创建标签
     */
    fun insertCustomType(sportItem: SportsTypeEntity) {
        GlobalScope.launch {
            // The list of used types is reloaded after the insert so the new type appears.
            repository.insertCustomType(sportItem)
            getUsedSportTypes()
        }
    }

    /**
     * 根据标签删除相关的记录
     */
    fun deleteInfoBySportsType(typeEntity: SportsTypeEntity) {
        viewModelScope.launch {
            // The related records are read before the delete so the cloud Delete log can list
            // them.
            val relatedSports = sportInfoRepository.selectSportsInfoBySportsType(typeEntity)
            repository.deleteInfoBySportsType(typeEntity)
            getUsedSportTypes()
            val content = relatedSports.map {
                SportsInfoWithType(it, typeEntity).toCloudSport()
            }
            val entity =
                CloudStorageEntity(
                    CloudTypeEnum.Sport.value,
                    OperateTypeEnum.Delete.value,
                    System.currentTimeMillis(),
                    log = content
                )
            val jsonData: String = try {
                moshi.adapter(CloudStorageEntity::class.java).toJson(entity)
            } catch (e: Exception) {
                ""
            }
            CloudStorageManager.writeToTempFile("$jsonData\n")

        }
    }

    fun timerCancel() {
        // Also sets timerIsCancel, so other code can tell the timer was stopped on purpose.
        locationTimer?.cancel()
        locationTimer = null
        timerIsCancel = true
    }

    fun getAltitude(curAltitude: Int): Int {
        // A reading of 0 counts as missing and gets the last non-zero altitude. The sequence 120,
        // 0, 0 returns 120, 120, 120, while 0 before any real reading returns 0.
        if (curAltitude == 0) {
            return if (lastAltitude != 0) {
                lastAltitude
            } else {
                0
            }
        } else {
            this.lastAltitude = curAltitude
            return curAltitude
        }
    }

    /**
     * 删除足迹点
     */
    fun deletePoint(location: LocationEntity) {
        viewModelScope.launchSafe {
            // Deletes from storage, drops the point from the posted picture points, then appends a
            // cloud Delete line for it.
            repository.deletePointById(location.locationId)
            _allPicturePoints.postValue(allPicturePoints.value?.filter {
                it.id != location.locationId
            })
            val content = location.toCloudLGLocation()
            val entity =
                CloudStorageEntity(
                    CloudTypeEnum.Location.value,
                    OperateTypeEnum.Delete.value,
                    System.currentTimeMillis(),
                    log = listOf(content)
                )
            val jsonData: String = try {
                moshi.adapter(CloudStorageEntity::class.java).toJson(entity)
            } catch (e: Exception) {
                ""
            }
            CloudStorageManager.writeToTempFile("$jsonData\n")
        }
    }

    fun getSpeedEntity2(date: Pair<Long, Long>): ArrayList<Entry> {
        val temp = arrayListOf<Entry>()
        // Speed chart over the date range, scaled to an x axis of 0 to 7. A point 3.5 days into a
        // 7-day range lands at x 3.5. Negative speeds are skipped, and a range of zero length
        // gives no entries.
        val max = date.second - date.first
        currentDaysPoints.forEach { item: LGLocation ->
            val speed = item.analyzeSpeeds.toFloat().toKmH()
            if (speed < 0.0f) return@forEach
            if (max == 0L) return@forEach
            // Map the point's time within the range onto the chart's 0..7 x axis
            var current = (item.geoTime - date.first).toFloat() / max
            current *= 7f
            temp.add(Entry(current, speed))
        }
        if (temp.isEmpty()) {
            return temp
        }
        // The zero points at x 0 and 7 are added only when real entries exist, so the line starts
        // and ends at the axis ends.
        temp.add(0, Entry(0f, 0f))
        temp.add(Entry(7f, 0f))
        return temp
    }

    // 这里给图表一个 0 - 24 的基础点
    fun getAltitudeEntity() = arrayListOf<Entry>().also { list ->
        currentDaysPoints.filter { it.altitude != 0.0 }.map {
            Entry(getHourFromTimestamp(it.geoTime),it.altitude.toFloat())
        }.apply {
            list.addAll(this)
        }
        if (list.isEmpty()) return@also
        // first().y is read before the insert, so the x 0 point copies the first real altitude;
        // the x 24 point copies the last.
        list.add(0 , Entry(0f,list.first().y))
        list.add(Entry(24f,list.last().y))

    }

    // 这里给图表一个 0 - 7 的基础点
    fun getAltitudeEntity2(date: Pair<Long, Long>) = arrayListOf<Entry>().also { list ->
        currentDaysPoints.filter { it.altitude != 0.0 }.map {
            val length = date.second-date.first
            if (length == 0L) return@map null
            val day = (it.geoTime-date.first).toFloat()/length*7
            Entry(day,it.altitude.toFloat())
        }.filterNotNull().apply {
            list.addAll(this)
        }

        if (list.isEmpty()) return@also
        list.add(0 , Entry(0f,list.first().y))
        list.add(Entry(7f,list.last().y))

    }

    fun clean() {
        // Resets the same thinning state that queryAllPoints resets at the start of a pass.
        filterPointsMap.clear()
        laLoPointsMap.clear()
        filterCountALL = 0
    }


    //**************************************************************************************************** 编辑区域 ***

    fun modifyType(segment: SegmentInfo, newType: SportsTypeEntity?, finish: (SportInfo)->Unit){
        // Runs the package-level type change on IO with this ViewModel; finish receives the
        // resulting SportInfo.
        viewModelScope.launchSafe(Dispatchers.IO){
            modifySegmentType(segment, newType, this@HomeViewModel, finish)
        }
    }

    fun deleteTracks(segment: SegmentInfo, finish: ()->Unit) {
        viewModelScope.launchSafe (Dispatchers.IO) {
            // The points to delete are the currently published day points whose time falls inside
            // the segment, with both ends included.
            val list =  footData.value.points.points.filter { segment.startTime <=it.geoTime && it.geoTime <=segment.endTime }
            // A sportInfo id of 0 means the segment has no stored sports record, so only its
            // points are deleted.
            if (segment.sportInfo.id != 0L) {
                val type =
                    SportsTypeEntity(
                        SportsType.formatValue(segment.sportInfo.type),
                        title = segment.sportInfo.name,
                        icon = segment.sportInfo.icon,
                        color = segment.sportInfo.colorValue
                    )
                val sport = segment.toSportsInfoEntity(type)
                sportsStopRepository.deleteInfo(sport)
                // 写入云内存
                val sportEntity = CloudStorageEntity(
                    type = CloudTypeEnum.Sport.value,
                    operation = OperateTypeEnum.Delete.value,
                    operationTime = System.currentTimeMillis(),
                    log = listOf( SportsInfoWithType(sport, type).toCloudSport())
                )
                val sportJson: String = try {
                    moshi.adapter(CloudStorageEntity::class.java).toJson(sportEntity)
                } catch (e: Exception) {
                    ""
                }
                CloudStorageManager.writeToTempFile("$sportJson\n")
            }
            repository.deletePoints(list.map {point ->
                point.toLocationEntity()
            })
            // finish is called from this IO-dispatched coroutine, after the points are deleted and
            // before the location log is written.
            finish()
            // 写入云内存
            val locationEntity = CloudStorageEntity(
                type = CloudTypeEnum.Location.value,
                operation = OperateTypeEnum.Delete.value,
                operationTime = System.currentTimeMillis(),
                log = list
            )
            val locationJson: String = try {
                moshi.adapter(CloudStorageEntity::class.java).toJson(locationEntity)
            } catch (e: Exception) {
                ""
            }

            CloudStorageManager.writeToTempFile("$locationJson\n")
        }
    }


    // 创建状态 [ 是否可以分割，是否可以合并 ]
    fun getSplitAndMergeStatus(location: LGLocation, curSegment: SegmentInfo?): Pair<Boolean,Boolean> {
        var pair = false to false
        if (curSegment == null) return pair
        if (segmentInfos.value == null) return pair
        when(curSegment.typeEnum) {
            // 如果点击定位点处于运动轨迹中，那么这个点成功分割该分段，同时默认选择合并为活动
            SegmentInfo.TYPE.ACTIVITY -> {
                // A point inside an activity, not at either end, can split it.
                if (curSegment.points.first().geoTime != location.geoTime &&
                    curSegment.points.last().geoTime != location.geoTime) pair = pair.copy( first = true )
                // At the first point, and when this is not the last segment, the merge is with the
                // next segment. At the last point, and when this is not the first, it is with the
                // previous one. Either way it needs at least one of the two to be an activity.
                if (curSegment.points.first().geoTime == location.geoTime &&
                    segmentInfos.value!!.last().id != curSegment.id) {
                    val nextSegment = segmentInfos.value!![curSegment.id.toInt()+1]
                    pair = pair.copy(second = curSegment.isActivity || nextSegment.isActivity)
                }
                if (curSegment.points.last().geoTime == location.geoTime &&
                    segmentInfos.value!!.first().id != curSegment.id) {
                    val previousSegment = segmentInfos.value!![curSegment.id.toInt()-1]
                    pair = pair.copy(second = curSegment.isActivity || previousSegment.isActivity)
                }
            }
            // 如果是静止点，那么只能把静止点合并为运动，并且只有一个静止点的时候不能合并
            SegmentInfo.TYPE.STILL -> {
                // A still segment can never be split, and can be merged only when it is not the
                // only segment.
                pair = if (segmentInfos.value!!.size == 1) false to false
                else false to true
            }
            else -> {}
        }



        return pair
    }

    // 分割轨迹
    fun splitTrack(location: LGLocation, segment: SegmentInfo , refresh: ()->Unit) {
        viewModelScope.launch (Dispatchers.IO){
           // The arguments are in a different order, so the call resolves to the package-level
           // splitTrack, which gets this ViewModel, and not back to this method.
           splitTrack(segment, location, this@HomeViewModel, refresh)

        }


    }

    // 合并轨迹
    fun mergeTrack(location: LGLocation, segment: SegmentInfo, refresh: ()->Unit) {
        // Merging needs at least two segments; with one or none the call returns at once.
        if ((segmentInfos.value?.size ?: 0) <= 1) return
        viewModelScope.launch (Dispatchers.IO){
            // The arguments are in a different order, so the call resolves to a package-level
            // mergeTrack, not to this method.
            mergeTrack(segment, location, refresh)
        }

    }


    // 更新行程
    fun updateTrip(entity: TripEntity) {
        viewModelScope.launchSafe(Dispatchers.IO) {
            tripRepository.updateTrip(entity)
        }
    }

    // 清除运动数据后重新加载运动类型
    fun clearSportInfo(cleanSport: Boolean, cleanAll: Boolean) {
        viewModelScope.launchSafe(Dispatchers.IO) {
            repository.cleanData(cleanSport, cleanAll)
            // Types are reloaded after the data is cleared so the list shows the remaining types.
            getSportTypes()
        }
    }

    fun getHomeAD(finish: (HomeADResponse) -> Unit) {
        viewModelScope.launchSafe {
            adApi.getHomeAD().onSuccess {
                // finish runs only on a successful response, through HomeADResultHandler.
                HomeADResultHandler(finish)(it)
            }
        }
    }

    data class TimeFootData(
        val tracks: FootData.Tracks,
        val points: FootData.Points
    )

    sealed interface FootData {
        data class Tracks(val tracks: List<Track>) : FootData
        data class Points(val points: List<LGLocation>) : FootData
    }

    sealed interface Track {
        /**
         * An activity segment drawn as a track line.
         */
        data class Activity(val locations: SegmentInfo) : Track
        /**
         * A still segment drawn as a stop.
         */
        data class Static(val position: SegmentInfo) : Track
    }

    // One point in time, down to the minute. The defaults are today at 23:59, the end of the day.
    // isSame compares all five fields.
    data class QueryRange(
        var year: Int = currentYear(),
        var month: Int = currentMonth(),
        var day: Int = currentDay(),
        var hour: Int = 23,
        var minute: Int = 59,
    ) {
        fun isSame(other: QueryRange): Boolean {
            return this.year == other.year && this.month == other.month && this.day == other.day
                    && this.hour == other.hour && this.minute == other.minute
        }
    }

    // hashCode is a version counter that updateQueryDate raises so each update differs. beginDate
    // and endDate bound the stored data, range is the chosen time window, and altitude is the
    // chosen filter out of the full allAltitude span, which defaults to -1000 to 10000.
    data class QueryDate(
        var hashCode: Int = 0,
        var beginDate: QueryRange = QueryRange(),
        var endDate: QueryRange = QueryRange(),
        var range: Pair<QueryRange, QueryRange> = Pair(QueryRange(), QueryRange()),
        var altitude: Pair<Int, Int> = Pair(-1000, 10000),
        var allAltitude: Pair<Int, Int> = Pair(-1000, 10000),
    ) {
        // The first and last day that hold data.
        val beginYear get() = beginDate.year
        val beginMonth get() = beginDate.month
        val beginDay get() = beginDate.day
        val finalYear get() = endDate.year
        val finalMonth get() = endDate.month
        val finalDay get() = endDate.day

        /**
         * True while neither the range nor the altitude has been narrowed from the whole data.
         */
        val isOriginal get() = range.first.isSame(beginDate) && range.second.isSame(endDate) && altitude == allAltitude
    }

    // Chart marker whose text joins the entry's x as a time, its y as a whole number, and
    // markerStr. It is an inner class, so each instance refers to this ViewModel.
    inner class CustomMarkerView(context: Context, layoutResource: Int, private val markerStr: String) :
        MarkerView(context, layoutResource) {
        private val tvContent: TextView

        override fun refreshContent(e: Entry?, highlight: Highlight?) {
            // x is in hours; converted to seconds for formatting
            val time: String = if (e != null) {
                // x counts hours, so 1.5 becomes 5400 seconds before formatting.
                secondToTimeHHmm((e.x * 60 * 60).toLong())
            } else {
                ""
            }
            val step: String = if (e != null) {
                e.y.toInt().toString()
            } else {
                ""
            }
            tvContent.text = "$time $step$markerStr"
            super.refreshContent(e, highlight)
        }

        override fun getOffset(): MPPointF {
            // Moves the marker half its width left and its full height up, so it sits centred
            // above the highlighted point.
            return MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }

        init {
            // The layout passed in must contain a view with id tvContent, which refreshContent
            // writes to.
            tvContent = findViewById(R.id.tvContent)
        }
    }
}

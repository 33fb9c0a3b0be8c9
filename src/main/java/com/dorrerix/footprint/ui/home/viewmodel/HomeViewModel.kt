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

/**
 * Home screen state, exposed as read-only StateFlow and LiveData views over private mutable
 * holders; only this class should write to the underscored holders.
 */
class HomeViewModel : ViewModel() {

    companion object {
        /**
         * Splits this Long into year, month, day, hour and minute, passed positionally in that
         * order, so the order must match QueryRange's constructor.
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

    private var allPointsJob: Job? = null
    private var endPosition = 0
    private var filterCountALL = 0
    private var footDataJob: Job? = null
    private var lastAltitude = 0
    private var querySportSegmentJob: Job? = null

    var timeLineItemClickListener: ((SegmentListAdapter.ListenerBuilder) -> Unit)? = null

    /**
     * Built on the application instance so the repositories never hold an Activity context past a
     * configuration change.
     */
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

    private val _tabList = MutableStateFlow<List<TabEntity>>(emptyList())
    val tabList: StateFlow<List<TabEntity>> = _tabList.asStateFlow()

    /**
     * Starts with empty tracks and points so collectors always get a value before the first query
     * finishes.
     */
    private val _footData = MutableStateFlow(
        TimeFootData(FootData.Tracks(emptyList()), FootData.Points(emptyList()))
    )
    val footData: StateFlow<TimeFootData> = _footData.asStateFlow()

    /**
     * Starts at -1, below any valid list index.
     */
    private val _tablePosition = MutableStateFlow(-1)
    val tablePosition: StateFlow<Int> = _tablePosition.asStateFlow()

    internal val _sportsTracks = MutableLiveData<List<SegmentInfo>>()
    val sportsTracks: LiveData<List<SegmentInfo>> = _sportsTracks.toLiveData()

    private val _sumMileage = MutableLiveData<Float>()
    val sumMileage: LiveData<Float> = _sumMileage.toLiveData()

    private val _types = MutableLiveData<List<SportsTypeEntity>>(emptyList())
    val sportsTypes: LiveData<List<SportsTypeEntity>> = _types.toLiveData()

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

    var picCount = 0
    var countAll = 0

    /**
     * Starts as null, which stays distinct from a real count of zero.
     */
    private val _pointsCounts = MutableStateFlow<Int?>(null)
    val pointsCounts: StateFlow<Int?> = _pointsCounts.asStateFlow()

    private val _albumEntityList = MutableLiveData<List<AlbumPictureEntity>>(emptyList())
    val albumEntityList: LiveData<List<AlbumPictureEntity>> = _albumEntityList.toLiveData()

    internal val _allPicturePoints = MutableLiveData<List<LGLocation>>(emptyList())
    val allPicturePoints: LiveData<List<LGLocation>> = _allPicturePoints.toLiveData()

    private val _queryDateState = MutableStateFlow(QueryDate())
    val queryDateState: StateFlow<QueryDate> = _queryDateState.asStateFlow()

    private var isFirstQuery = true

    var lastSelectYear = 0
    var lastSelectTrip: TripEntity? = null

    /**
     * Both ends start as a default QueryRange until a date is chosen.
     */
    private val _timeDataState = MutableStateFlow(Pair(QueryRange(), QueryRange()))
    val timeDataState: StateFlow<Pair<QueryRange, QueryRange>> = _timeDataState.asStateFlow()

    var endTabValue = TabEntity()
    var lastSelectTime: DateEntity? = null

    private val allDates: MutableList<DateEntity> = ArrayList()
    var allDateListSize = 0

    var isOnTodayTab = true
    var isOnEndTab = false
    var isOnOverViewTab = false
    var isOnSportsTab = false
    var isQueryPointsByDialog = false

    private var distanceMap = HashMap<Long, Float>()

    private var locationTimer: Timer? = null
    var timerIsCancel = false
    var todayLoopJob: Job? = null

    var needMove = true
    var currentDaysPoints: MutableList<LGLocation> = ArrayList()

    private val _segmentInfos = MutableLiveData<List<SegmentInfo>>(emptyList())
    val segmentInfos: LiveData<List<SegmentInfo>> = _segmentInfos.toLiveData()

    /**
     * Epoch milliseconds, set when this ViewModel is constructed.
     */
    var lastUpdatingTodayTime = Date().time

    init {
        // Log in after a short delay when no token is stored yet
        viewModelScope.launchDelay(1000L) {
            // The token is read when the delayed block runs, not at init, so a login that stores a
            // token within the first second skips this one.
            if (BaseValue.token.isEmpty()) {
                UserUtil.login(loginApi)
            }
        }
    }

    private val filterPointsMap = HashMap<Pair<Pair<Int, Int>, Long>, Int>()
    private val laLoPointsMap = HashMap<Pair<Int, Int>, Int>()

    /**
     * initVIPInfo is called only with true, and only when loginWX succeeds; on failure it is never
     * called, so callers must not wait on it for a false result.
     */
    fun loginByToken(token: String, initVIPInfo: (isSuccess: Boolean) -> Unit) {
        viewModelScope.launchSafe {
            loginApi.loginWX(token).onSuccess {
                initVIPInfo(true)
            }
        }
    }
}

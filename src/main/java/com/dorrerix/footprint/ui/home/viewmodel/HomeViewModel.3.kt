package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.dayOfMonth
import com.calraro.extension.hourOfDay
import com.calraro.extension.minuteOfHour
import com.calraro.extension.month
import com.calraro.extension.year
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.lglocation.entity.LGLocation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeViewModel : ViewModel() {

    private val repository = LocationRepositoryImpl(FootPrintApplication.instance)

    private val _queryDateState = MutableStateFlow(
        QueryDate()
    )

    //是否为首次查询
    private var isFirstQuery = true

    ///======== 地图绘制相关属性 start ==========

    //点的数量
    private val _pointsCounts = MutableStateFlow<Int?>(null)

    private var footDataJob: Job? = null

    private var todayLoopJob: Job? = null

    private var allPointsJob: Job? = null

    private val _allPicturePoints = MutableLiveData<List<LGLocation>>(listOf())

    //记录总距离
    private val _sumDistance = MutableLiveData<Long>()

    //记录是否绘制完点
    private val _drawFinish = MutableLiveData(false)

    //统计所有的节点，包括新绘制的和之前已有的
    private var filterCountALL = 0

    /**
     * Cleared at the start of every queryAllPoints run.
     */
    private val filterPointsMap = HashMap<Pair<Pair<Int, Int>, Long>, Int>()

    /**
     * Cleared at the start of every queryAllPoints run.
     */
    private val laLoPointsMap = HashMap<Pair<Int, Int>, Int>()

    private val _timeDataState = MutableStateFlow(
        Pair(QueryRange(), QueryRange())
    )

    /**
     * 更新数据
     */
    fun updateQueryDate(queryDate: QueryDate, resetDate: Boolean) {
        viewModelScope.launch {
            delay(300)
            if (isFirstQuery) {
                if (resetDate) {
                    repository.queryDialogBasicInfo().apply {
                        // A beginTime of 0 means no stored start, so the current time is used and
                        // the date fields stay valid.
                        if (beginTime == 0L) beginTime = System.currentTimeMillis()
                    }.run {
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
                        // Later calls take the else branch, which keeps a range or altitude the
                        // user narrowed.
                        isFirstQuery = false
                    }
                } else {
                    _queryDateState.update {
                        queryDate.copy(hashCode = queryDate.hashCode + 1)
                    }
                    isFirstQuery = false
                }
            } else {
                repository.queryDialogBasicInfo().apply {
                    // Same as above: a zero beginTime becomes the current time.
                    if (beginTime == 0L) beginTime = System.currentTimeMillis()
                }.run {
                    //判断开始时间和结束时间是否相同
                    val judgeTime =
                        _queryDateState.value.run { range.first.isSame(beginDate) && range.second.isSame(endDate) }
                    // True when the selected altitude still equals the full altitude span, so the
                    // span can follow new data in the same way.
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

                            // Move the range start to the new earliest time only when the old
                            // range spanned all the data; a narrower range the user chose is kept.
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
            range.copy()
        }
    }


    suspend fun queryFirstDay() = repository.queryFirstDay()

    /**
     * 查询所有点
     */
    fun queryAllPoints() {
        // Stop earlier loads first, so two runs never fill the shared maps and counters at once.
        footDataJob?.cancel()
        todayLoopJob?.cancel()
        allPointsJob?.cancel()
        //重置绘制完成的flag
        _drawFinish.postValue(false)
        allPointsJob = viewModelScope.launch {
            // Reset inside the new job, after the old ones were cancelled, so each run starts
            // counting from zero.
            filterPointsMap.clear()
            laLoPointsMap.clear()
            filterCountALL = 0
            _sumDistance.postValue(0L)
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
                type = 1
            ).size
            /**
             * 若开启了百度地图显示图片标注，则显示所有图片点
             * 否则只显示Su图片，减去安卓图片的数量
             */
            _pointsCounts.update {
                // When picture markers are hidden, type 1 points leave the count, e.g. 120 total
                // and 20 pictures gives 100.
                countAll - if (BaseValueStorage.showPictureLocation) 0 else picCount
            }
            val currentTimeMillis = System.currentTimeMillis()
            var loop = 0L
            // Pages through points; each call gets the last returned value as lastId, starting
            // from 0, and the loop ends only when it returns -1.
            while (loop != -1L) {
                loop = queryCommonPoints(
                    startTime = startTime,
                    endTime = endTime,
                    startAltitude = startAltitude,
                    endAltitude = endAltitude,
                    lastId = loop
                )
            }
            // Logs elapsed seconds, e.g. 1500 ms is logged as 1.5.
            Timber.d("queryAllPoints----" + (System.currentTimeMillis() - currentTimeMillis) / 1000.0)

            //查询所有图片点
            updateAlbumEntityListByTime(startTime, endTime)
            // Picture points are posted only after all common points are loaded.
            _allPicturePoints.postValue(repository.getPointsByLocateType(startTime = startTime, endTime = endTime, startAltitude = startAltitude, endAltitude = endAltitude, type = 1).map { it.toLGLocation() })
        }
    }

}

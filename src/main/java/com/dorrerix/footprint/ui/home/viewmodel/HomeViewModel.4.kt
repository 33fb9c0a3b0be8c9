package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.dayOfMonth
import com.calraro.extension.hourOfDay
import com.calraro.extension.minuteOfHour
import com.calraro.extension.month
import com.calraro.extension.timesTampOfDay
import com.calraro.extension.year
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.repository.impl.AlbumPictureImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.album.AlbumManagerImp
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.Permission
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * @description : 主页ViewModel
 */
class HomeViewModel : ViewModel() {
    // 导出状态实体
    data class ExportState(
        val exportDate: DateEntity, // 导出的日期
        val complete: Boolean, // 是否完成
        val progress: Float, // 进度
        val filePath: String, // 文件存储的路径
    )

    internal val repository = LocationRepositoryImpl(FootPrintApplication.instance)

    // 相册操作
    private val albumPictureRepository = AlbumPictureImpl(FootPrintApplication.instance)
    private val albumManagerImp = AlbumManagerImp()

    // 根据右侧时间查询到的实体
    private val _albumEntityList = MutableLiveData<List<AlbumPictureEntity>>(emptyList())
    val albumEntityList: LiveData<List<AlbumPictureEntity>> get() = _albumEntityList

    // 查询全部的照片点
    internal val _allPicturePoints = MutableLiveData<List<LGLocation>>(emptyList())
    val allPicturePoints: LiveData<List<LGLocation>> get() = _allPicturePoints

    // 右侧拖动查询的日期
    private val _queryDateState = MutableStateFlow(
        QueryDate(
            range = QueryRange(0, 0, 0, 0, 0) to QueryRange(9999, 12, 30, 23, 59),
            altitude = (-2 * 10000) to (12 * 10000)
        )
    )
    val queryDateState = _queryDateState.asStateFlow()


    // 最近是否在首页的概览Tab
    var isOnOverViewTab: Boolean = false
        private set

    // 判断了最近是否在首页的运动
    var isOnSportsTab: Boolean = false
        private set

    // 最近是否选中了点
    var lastSelectTime: DateEntity? = null
        private set

    // 路线过滤
    private var filterCountALL = 0
    /**
     * Keyed by (cell, dayTime) and counts how many times each group was accepted.
     */
    private val filterPointsMap = HashMap<Pair<Pair<Int, Int>, Long>, Int>()
    private val laLoPointsMap = HashMap<Pair<Int, Int>, Int>() // 记录每个维度上有多少个点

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

        // Each group is one grid cell on one dayTime. laLoPointsMap counts accepted groups per
        // cell and is never cleared here, so once a cell reaches densityThreshold, later days and
        // later calls add nothing for that cell.
        for ((group, groupPoints) in groupedPoints) {
            val currentLatitudeKey = laLoPointsMap[group.first] ?: 0
            if (currentLatitudeKey < densityThreshold) {
                // Moving points are preferred, and a group with none still keeps its first point,
                // so every accepted group yields one or two points.
                val filterGroupPoint = groupPoints.filter { it.speed > 0 } // 去点速度不为0的点表示运动
                if (filterGroupPoint.isEmpty()) {
                    filteredPoints.add(groupPoints[0])
                } else {
                    filteredPoints.add(filterGroupPoint[0])
                    // A second moving point is kept only when the group has three or more moving
                    // points.
                    if (filterGroupPoint.size > 2) {
                        filteredPoints.add(filterGroupPoint[1])
                    }
                }
                // 更新过滤点的计数
                filterPointsMap[group] = filterPointsMap.getOrDefault(group, 0) + 1
                // 更新当前维度的点计数
                laLoPointsMap[group.first] = currentLatitudeKey + 1
            }
        }

        // Running total across calls; nothing here resets it.
        filterCountALL += filteredPoints.size

        Timber.d("optimizePointsForBaiduMap: 过滤后的数目 ${filteredPoints.size}, 过滤后的总数 $filterCountALL, 花费了${System.currentTimeMillis() - tim}")
        return filteredPoints
    }


    /**
     * 查询到的时间范围
     */
    class QueryRange(
        val year: Int,
        val month: Int, // 从1开始
        val day: Int,
        val hour: Int,
        val minute: Int,
    )

    /**
     * 查询的日期范围与海拔范围
     */
    class QueryDate(
        val range: Pair<QueryRange, QueryRange>,
        val altitude: Pair<Int, Int>
    )

    companion object {
        /**
         * Splits epoch millis into the QueryRange fields, with month kept 1-based.
         */
        fun Long.queryRange() = QueryRange(
            this.year(), this.month(), this.dayOfMonth(), this.hourOfDay(), this.minuteOfHour()
        )
    }

    fun getDatePair(): Pair<Long, Long> {
        val startTime = queryDateState.value.range.first
        val endTime = queryDateState.value.range.second
        // Keeps hour and minute, unlike the day-only timestamps used when querying pictures.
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
        // Runs on IO, so results are published through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            if (Permission.AlbumRead.check(FootPrintApplication.instance)) {
                // Refreshes the album index from the content resolver before reading it by time.
                albumManagerImp.updateAlbumPictures(FootPrintApplication.instance.contentResolver)
                _albumEntityList.postValue(
                    albumPictureRepository.getAlbumEntityListByTime(startTime, endTime)
                        .filter {
                            // Drops entries whose image file no longer exists on disk.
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
        // Day precision: the hour and minute of the range are dropped here.
        val start = timesTampOfDay(startTime.year, startTime.month, startTime.day)
        val end = timesTampOfDay(endTime.year, endTime.month, endTime.day)
        viewModelScope.launch {
            if (isOnOverViewTab) {
                _allPicturePoints.postValue(
                    repository.getPointsByLocateType(
                        start, end, altitude.first, altitude.second, 1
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
                        loadSportsSuspend()
                    }
                }
            }
        }
    }

}

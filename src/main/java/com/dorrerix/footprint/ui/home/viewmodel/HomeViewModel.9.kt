package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.dayOfMonth
import com.calraro.extension.hourOfDay
import com.calraro.extension.minuteOfHour
import com.calraro.extension.month
import com.calraro.extension.moshi
import com.calraro.extension.year
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsStopRepositoryImpl
import com.calraro.storage.repository.impl.TripImpl
import com.calraro.storage.utils.toCloudSport
import com.github.mikephil.charting.data.Entry
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.getHourFromTimestamp
import com.dorrerix.footprint.util.toLocationEntity
import com.dorrerix.footprint.util.toSportsInfoEntity
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.model.SportInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    internal val repository = LocationRepositoryImpl(FootPrintApplication.instance)

    private val tripRepository = TripImpl(FootPrintApplication.instance)

    internal  val sportsStopRepository = SportsStopRepositoryImpl(FootPrintApplication.instance)

    private var currentDaysPoints: List<LGLocation> = arrayListOf() // 为了画图表
    private val segmentInfos: LiveData<List<SegmentInfo>> =  _segmentInfos.toLiveData()

    private var filterCountALL = 0 // 过滤全部点的数量
    // 过滤点数量，key = ((维度， 经度), 时间)
    private val filterPointsMap = hashMapOf<Pair<Pair<Int,Int>,Long>,Int>()
    // 所有的经纬度  key = ( 维度， 经度)
    private val laLoPointsMap = hashMapOf<Pair<Int,Int>,Int>()


    // 这里给图表一个 0 - 24 的基础点
    fun getAltitudeEntity() = arrayListOf<Entry>().also { list ->
        currentDaysPoints.filter { it.altitude != 0.0 }.map {
            // Points with altitude 0.0 were dropped above, so they never pull the line to zero.
            Entry(it.geoTime.getHourFromTimestamp(),it.altitude.toFloat())
        }.apply {
            list.addAll(this)
        }
        // With no usable points the list stays empty and gets no padding.
        if (list.isEmpty()) return@also
        // Pads the chart with copies of the first and last altitude at hours 0 and 24 so the line
        // spans the whole day.
        list.add(0 , Entry(0f,list.first().y))
        list.add(Entry(24f,list.last().y))

    }

    // 这里给图表一个 0 - 7 的基础点
    fun getAltitudeEntity2(date: Pair<Long, Long>) = arrayListOf<Entry>().also { list ->
        currentDaysPoints.filter { it.altitude != 0.0 }.map {
            val length = date.second-date.first
            // A zero-length range would divide by zero, so every point is dropped and the list
            // stays empty.
            if (length == 0L) return@map null
            // Maps the timestamp linearly onto a 0–7 axis: with a range of 0..700000 ms, a point
            // at 350000 gives x = 3.5.
            val day = (it.geoTime-date.first).toFloat()/length*7
            Entry(day,it.altitude.toFloat())
        }.filterNotNull().apply {
            list.addAll(this)
        }

        if (list.isEmpty()) return@also
        // Same padding as the daily chart, at day 0 and day 7.
        list.add(0 , Entry(0f,list.first().y))
        list.add(Entry(7f,list.last().y))

    }

    fun clean() {
        filterPointsMap.clear()
        laLoPointsMap.clear()
        filterCountALL = 0
    }


    //**************************************************************************************************** 编辑区域 ***

    fun modifyType(segment: SegmentInfo, newType: SportsTypeEntity?, finish: (SportInfo)->Unit){
        viewModelScope.launchSafe(Dispatchers.IO){
            modifyTypeTask(segment, newType, this@HomeViewModel, finish)
        }
    }

    fun deleteTracks(segment: SegmentInfo, finish: ()->Unit) {
        viewModelScope.launchSafe (Dispatchers.IO) {
            // Both ends are inclusive, so points exactly at startTime or endTime are deleted too.
            val list =  getFootData().value.points.points.filter { segment.startTime <=it.geoTime && it.geoTime <=segment.endTime }
            // A non-zero id means a stored sport record exists, so it is deleted and mirrored to
            // the cloud file.
            if (segment.sportInfo.id != 0L) {
                val type =
                    SportsTypeEntity(
                        SportsType.formatValue(segment.sportInfo.type),
                        name = segment.sportInfo.name,
                        icon = segment.sportInfo.icon,
                        colorValue = segment.sportInfo.colorValue
                    )
                val sport = segment.toSportsInfoEntity(type)
                sportsStopRepository.deleteInfo(sport)
                // 写入云内存
                val sportEntity = CloudStorageEntity(
                    type = CloudTypeEnum.Sport.value,
                    version = 2,
                    time = System.currentTimeMillis(),
                    data = listOf( SportsInfoWithType(sport, type).toCloudSport())
                )
                val sportJson: String = try {
                    moshi.adapter(CloudStorageEntity::class.java).toJson(sportEntity)
                } catch (e: Exception) {
                    ""
                }
                // Each cloud record is written as one line; a failed serialization leaves an empty
                // line.
                CloudStorageManager.writeToTempFile("$sportJson\n")
            }
            repository.deletePoints(list.map {point ->
                point.toLocationEntity()
            })
            // finish runs on the IO dispatcher, before the location record is written to the cloud
            // file.
            finish()
            // 写入云内存
            val locationEntity = CloudStorageEntity(
                type = CloudTypeEnum.Location.value,
                version = 2,
                time = System.currentTimeMillis(),
                data = list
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
                // Splitting is offered only at an interior point, never at a segment's first or
                // last point.
                if (curSegment.points.first().geoTime != location.geoTime &&
                    curSegment.points.last().geoTime != location.geoTime) pair = pair.copy( first = true )
                // At the first point, merging goes with the following segment, and only if either
                // one is an activity.
                if (curSegment.points.first().geoTime == location.geoTime &&
                    segmentInfos.value!!.last().id != curSegment.id) {
                    // Segment ids double as list indexes, so each id must equal that segment's
                    // position in segmentInfos.
                    val lastSegment = segmentInfos.value!![curSegment.id.toInt()+1]
                    pair = pair.copy(second = curSegment.isActivity || lastSegment.isActivity)
                }
                // At the last point, merging goes with the preceding segment; if the point is both
                // first and last, this result wins.
                if (curSegment.points.last().geoTime == location.geoTime &&
                    segmentInfos.value!!.first().id != curSegment.id) {
                    val lastSegment = segmentInfos.value!![curSegment.id.toInt()-1]
                    pair = pair.copy(second = curSegment.isActivity || lastSegment.isActivity)
                }
            }
            // 如果是静止点，那么只能把静止点合并为运动，并且只有一个静止点的时候不能合并
            SegmentInfo.TYPE.STILL -> {
                // A still segment can only merge, and not when it is the only segment.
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
           splitTrackTask(segment, location, this@HomeViewModel, refresh)

        }


    }

    // 合并轨迹
    fun mergeTrack(location: LGLocation, segment: SegmentInfo, refresh: ()->Unit) {
        // Merging needs at least two segments; an unloaded list counts as zero.
        if ((segmentInfos.value?.size ?: 0) <= 1) return
        viewModelScope.launch (Dispatchers.IO){
            mergeTrackTask(segment, location, this@HomeViewModel, refresh)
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
            // Sport types are reloaded only after the data cleanup completes.
            getSportTypes()
        }
    }


    companion object {
        /**
         * Splits an epoch-millisecond timestamp into calendar fields down to the minute.
         */
        fun Long.queryRange() = QueryRange(year, month, dayOfMonth, hourOfDay, minuteOfHour)
    }


}

/*
 * Backs a screen for one finished sports record. It loads the record and its type, rebuilds the
 * route from location segments, recalculates the totals and saves them back. It also deletes the
 * record, changes its type, adds custom types and saves a cover image. getLocations only writes
 * totals back if _info already holds a record when it reaches that step, so getInfo must have
 * posted first. Deleting and retyping also append a JSON line to the cloud temp file through
 * CloudStorageManager. The shared state is the LiveData fields plus trackList and segments, which
 * getLocations fills.
 */
package com.dorrerix.footprint.ui.sports.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsStopRepositoryImpl
import com.calraro.storage.utils.toCloudSport
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.event.SportInfoUpdateEvent
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.ui.play.viewModel.PlayViewModel
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.toBaseLocationEntity
import com.dorrerix.footprint.util.segment.SegmentUtil
import com.dorrerix.lglocation.view.model.SegmentInfo
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class SportsStopViewModel: ViewModel() {

    private val repository = SportsStopRepositoryImpl(FootPrintApplication.instance)

    private val locationRepository = LocationRepositoryImpl(FootPrintApplication.instance)

    private val _locations = MutableLiveData<List<BaseLocationEntity>>()
    val locations = _locations.toLiveData()

    private val _typeList = MutableLiveData<List<SportsTypeEntity>>()
    val typeList = _typeList.toLiveData()

    private val _info = MutableLiveData<SportsInfoWithType>()
    val info = _info.toLiveData()

    /**
     * Filled by getLocations in this order: a start marker, each activity segment in turn, then an
     * end marker.
     */
    val trackList = mutableListOf<PlayViewModel.PlayTrack>()

    /**
     * Holds every segment from the last getLocations call, not only the activity segments.
     */
    var segments: List<SegmentInfo> = emptyList()

    fun getLocations(start: Long, end: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = mutableListOf<BaseLocationEntity>()
            var duration = 0L
            var mileage = 0f
            var maxSpeed = 0f
            var averageSpeed = 0f
            var climb = 0.0
            var falling = 0.0
            // With no segments, an empty point list is posted and nothing else changes, so
            // trackList and the stored record stay untouched.
            segments = SegmentUtil.getSegments(start, end).segments
            if(segments.isEmpty()) {
                _locations.postValue(list)
                return@launch
            }
            segments.forEach {
                // Only activity segments add points and totals. Other segments can still supply
                // the start and end markers below.
                if(it.type == SegmentInfo.TYPE.ACTIVITY.type) {
                    trackList.add(PlayViewModel.PlayTrack.Activities(it))
                    list.addAll(it.points.map { point ->
                        point.toBaseLocationEntity()
                    })
                    duration += it.duration
                    // Each segment's distance is divided by 1000 and passed through keepDecimal(2)
                    // before it is added, so the total is a sum of values that were already
                    // reduced.
                    mileage += (it.distance/1000f).keepDecimal(2)
                    maxSpeed = max(maxSpeed, it.maxSpeed.toFloat()).keepDecimal(1)
                    // This keeps only the last activity segment's speed. It is used as the average
                    // only when the total duration is zero.
                    averageSpeed = it.speed.toFloat()

                    val result = CalculateUtil.calculateClimbAndFalling(it.points)
                    climb += result.first
                    falling += result.second
                }
            }
            // Milliseconds become hours here. For example, 5,400,000 ms gives 1.5 h, and a mileage
            // of 4.5 then gives an average speed of 3.0.
            val hour = duration / 1000f / 60 / 60
            if(hour > 0) {
                averageSpeed = (mileage/hour).keepDecimal(1)
            }
            // This is always true here, because an empty list returned earlier. first() and last()
            // still need the boundary segments to hold at least one point.
            if(segments.isNotEmpty()) {
                val firstPoint = segments.first().points.first()
                val lastPoint = segments.last().points.last()
                trackList.add(0, PlayViewModel.PlayTrack.Static(firstPoint, isStartPoint = true))
                trackList.add(PlayViewModel.PlayTrack.Static(lastPoint, isEndPoint = true))
            }
            // If getInfo has not delivered a record yet, both values are null and only the points
            // are posted.
            val info = _info.value?.info
            val type = _info.value?.type
            // The loaded record is changed in place, so the object held in info now carries the
            // new totals without a new post.
            info?.apply {
                this.duration = duration
                this.mileage = mileage
                this.maxSpeed = maxSpeed
                this.averageSpeed = averageSpeed
                this.climb = climb.toFloat()
                this.falling = falling.toFloat()
            } ?: kotlin.run {
                _locations.postValue(list)
                return@launch
            }
            type ?: kotlin.run {
                _locations.postValue(list)
                return@launch
            }
            // The record is saved and broadcast before the points are posted, so subscribers see
            // the updated totals first.
            repository.updateInfo(info)
            EventBus.getDefault().post(SportInfoUpdateEvent(info))
            _locations.postValue(list)
        }
    }

    fun getInfo(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val flow = repository.getInfo(id)
            // Collection keeps running for as long as the flow emits. Each emission is a map from
            // type to record, and every entry is posted as a pair.
            flow.collect {
                it.forEach {
                    Timber.d("运动信息:${it.value.startTime}  ${it.value.endTime}")
                    _info.postValue(SportsInfoWithType(it.value, it.key))
                }
            }
        }
    }

    fun getAllType() {
        viewModelScope.launch {
            // This runs on the main dispatcher, so the value is set directly instead of posted.
            _typeList.value = repository.getAllType()
        }
    }

    /**
     * 删除运动
     */
    fun deleteSportsInfo(success: () -> Unit) {
        // With no record loaded, nothing is deleted and success is not called.
        info.value?.let {
            viewModelScope.launch {
                repository.deleteInfo(it.info)
                val list = listOf(it.toCloudSport())
                val cloudEntity = CloudStorageEntity(
                    type = CloudTypeEnum.Sport.value,
                    operation = OperateTypeEnum.Delete.value,
                    System.currentTimeMillis(),
                    log = list
                )
                // If serialisation fails, the string is empty and only a newline is written. Each
                // change is stored as one line ending in a newline.
                val cloudJson = try {
                    moshi.adapter(CloudStorageEntity::class.java).toJson(cloudEntity)
                } catch (e: Exception) {
                    ""
                } + "\n"
                CloudStorageManager.writeToTempFile(cloudJson)
                success()
            }
        }
    }

    /**
     * 修改类型
     */
    fun modifyType(id: Long, newType: SportsTypeEntity, success: () -> Unit) {
        viewModelScope.launchSafe(Dispatchers.IO) {
            // If no record is loaded, the coroutine returns and success is not called.
            val info = info.value ?: return@launchSafe
            // The id argument, not the loaded record, picks which row the repository updates.
            repository.modifyType(id, newType)
            val newInfo = info.copy()
            // The new type's fields are copied onto newInfo.type so that the cloud log carries the
            // new type.
            newInfo.type.title = newType.title
            newInfo.type.type = newType.type
            newInfo.type.icon = newType.icon
            newInfo.type.color = newType.color

            val cloudEntity = CloudStorageEntity(
                type = CloudTypeEnum.Sport.value,
                operation = OperateTypeEnum.Update.value,
                System.currentTimeMillis(),
                log = listOf(newInfo.toCloudSport())
            )
            val cloudJson = try {
                moshi.adapter(CloudStorageEntity::class.java).toJson(cloudEntity)
            } catch (e: Exception) {
                ""
            } + "\n"
            CloudStorageManager.writeToTempFile(cloudJson)
            success()
        }
    }

    /**
     * 新增自定义类型
     */
    fun insertCustomType(sportItem: SportsTypeEntity) {
        viewModelScope.launch {
            locationRepository.insertCustomType(sportItem)
            // The whole type list is read again after the insert, so the new custom type appears
            // in typeList.
            _typeList.postValue(repository.getAllType())
        }
    }



    /**
     * 添加封面
     * @param id    id
     * @param path  封面路径
     * @param bitmap  位图
     * @return  是否成功
     */
    suspend fun createCover(file: File, id: Long, path: String, bitmap: Bitmap): Boolean {
        return try {
            // The path is stored only after the bitmap is written to file. A write failure or any
            // exception returns false without storing it.
            if(FileUtil.addImage(file, bitmap)) {
                repository.insertCoverPath(id, path)
                true
            }else {
                false
            }
        }catch (e: Exception) {
            false
        }
    }

}

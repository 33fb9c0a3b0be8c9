package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.utils.toCloudLGLocation
import com.calraro.storage.utils.toCloudSport
import com.github.mikephil.charting.data.Entry
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.toKmH
import com.dorrerix.lglocation.entity.LGLocation
import java.util.ArrayList
import java.util.Timer
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val repository = LocationRepositoryImpl(FootPrintApplication.instance)
    private val sportInfoRepository = SportsInfoRepositoryImpl(FootPrintApplication.instance)

    private var locationTimer: Timer? = null
    private var timerIsCancel = false
    private var lastAltitude: Int = 0

    private val _allPicturePoints: MutableLiveData<List<LGLocation>> = MutableLiveData(listOf())

    private var currentDaysPoints: MutableList<LGLocation> = mutableListOf()


    /**
     * 选择最终的标签
     */
    fun selectTypeList(list: List<SportsTypeEntity>) {
        viewModelScope.launch {
            repository.selectSportsTypeList(list)
            // Both tasks start only after selectSportsTypeList returns, and they run concurrently.
            val job1 = async {
                selectTypeListTask1()
            }
            val job2 = async {
                selectTypeListTask2()
            }
            awaitAll(job1, job2)
        }
    }

    /**
     * 更新单个标签
     */
    fun updateSportsItem(sportItem: SportsTypeEntity, oldTitle: String) {
        // GlobalScope lets the rename and cloud write finish even after this ViewModel is cleared.
        GlobalScope.launch {
            val temp = SportsTypeEntity(title = oldTitle)
            // The records are read under the old title before modifyTitle renames them, otherwise
            // this lookup would find nothing.
            val list: List<SportsInfoEntity> = sportInfoRepository.getSportsInfoListByType(temp)
            if (list.isNotEmpty()) {
                sportInfoRepository.modifyTitle(sportItem.title, oldTitle)
                val content = list.map {
                    SportsInfoWithType(it, sportItem).toCloudSport()
                }
                val entity = CloudStorageEntity(CloudTypeEnum.Sport.value, 3, System.currentTimeMillis(), data1 = content)
                // If serialization throws, only a bare newline is written to the temp file.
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
            repository.insertCustomType(sportItem)
            getUsedSportTypes()
        }
    }

    /**
     * 根据标签删除相关的记录
     */
    fun deleteInfoBySportsType(typeEntity: SportsTypeEntity) {
        viewModelScope.launch {
            // Related records are fetched before the delete, because they can no longer be found
            // afterwards.
            val relatedSports = sportInfoRepository.selectSportsInfoBySportsType(typeEntity)
            repository.deleteInfoBySportsType(typeEntity)
            getUsedSportTypes()
            val content = relatedSports.map {
                SportsInfoWithType(it, typeEntity).toCloudSport()
            }
            val entity =
                CloudStorageEntity(
                    CloudTypeEnum.Sport.value,
                    2,
                    System.currentTimeMillis(),
                    data1 = content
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
        locationTimer?.cancel()
        locationTimer = null
        // The flag stays true after the timer is dropped, so later checks can tell that the timer
        // was cancelled.
        timerIsCancel = true
    }

    fun getAltitude(curAltitude: Int): Int {
        // Zero counts as a missing reading: the last nonzero altitude is repeated, or 0 if none
        // has been seen yet.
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
            repository.deletePointById(location.locationId)
            // postValue can be called from any thread; a null current list stays null.
            _allPicturePoints.postValue(allPicturePoints.value?.filter {
                it.id != location.locationId
            })
            val content = location.toCloudLGLocation()
            val entity =
                CloudStorageEntity(
                    CloudTypeEnum.Location.value,
                    2,
                    System.currentTimeMillis(),
                    data1 = listOf(content)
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
        val max = date.second - date.first
        currentDaysPoints.forEach { item: LGLocation ->
            val speed = item.analyzeSpeeds.toFloat().toKmH()
            // Negative speeds are left off the chart.
            if (speed < 0.0f) return@forEach
            // An empty range would divide by zero, so every point is dropped and an empty list is
            // returned.
            if (max == 0L) return@forEach
            // Map the point's time within the range onto the chart's 0..7 x axis
            var current = (item.geoTime - date.first).toFloat() / max
            current *= 7f
            temp.add(Entry(current, speed))
        }
        if (temp.isEmpty()) {
            return temp
        }
        // Zero-speed points at x = 0 and x = 7 pin both ends of the line to the axis; they are
        // added only when at least one real point exists.
        temp.add(0, Entry(0f, 0f))
        temp.add(Entry(7f, 0f))
        return temp
    }

}

package com.dorrerix.footprint.ui.footdata.viewmodel

import androidx.lifecycle.viewModelScope
import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.utils.toCloudLGLocation
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.VIPUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Stores one batch of imported locations; isEnd marks the last batch.
 */
private class ImportLocations(
  private val model: FootDataViewModel,
  private val onFinish: () -> Unit
) {
   fun import(list: List<LocationEntity>, isEnd: Boolean) {
    model.locationJob = model.viewModelScope.launchSafe(Dispatchers.IO) {
      // Distinct dayTime values, in first-seen order.
      val existDates = buildList {
        for (entity in list) {
          val date = entity.dayTime
          if (!contains(date)) {
            add(date)
          }
        }
      }
      // Only dates that are not stored yet get a new date entry
      val newDates = model.dateRepository.getDateList().map { it.date }.let { dates ->
        existDates.filter {
          dates.contains(it).not()
        }
      }.map { DateEntity(date = it) }
      // Date rows and points are inserted concurrently; both must finish before onFinish can run.
      awaitAll(
        async {
          model.dateRepository.insertDates(newDates)
        },
        async {
          model.locationRepository.insertPoints(list)
          VIPUtil.validVIP(VIPTypeEnum.SUPER_VIP) {
            val cloudLocations = list.map { it.toCloudLGLocation() }
            // E.g. 250 locations give number 2 and chunks 0-99, 100-199, 200-249; with exactly
            // 200, the last chunk is empty but still written as a line.
            val number = cloudLocations.size / 100
            // One JSON line per chunk of 100 locations
            val data = buildString {
              for (index in 0..number) {
                val dataList = if (index != number) {
                    cloudLocations.subList(index * 100, index * 100 + 100)
                } else {
                    cloudLocations.subList(index * 100, cloudLocations.size)
                 }
                val entity = CloudStorageEntity(
                  CloudTypeEnum.Location.value,
                  1,
                  System.currentTimeMillis(),
                  locations = dataList
                )
                buildString {
                  append(
                    try {
                      // A chunk that fails to serialize leaves an empty line.
                      moshi.adapter(CloudStorageEntity::class.java).toJson(entity)
                    } catch (e: Exception) {
                      ""
                    }
                  )
                  append('\n')
                }.let {
                  append(it)
                }
              }
            }
            CloudStorageManager.writeToTempFile(data)
          }
        }
      )
      // Only the final batch calls onFinish, on the main thread.
      if (isEnd) {
        withContext(Dispatchers.Main) {
          onFinish.invoke()
        }
      }
    }
    // Blocks the caller until this batch is stored.
    runBlocking {
      model.locationJob?.join()
    }
  }
}

/**
 * Finish callback for location imports: each batch is stored by [ImportLocations].
 */
internal fun importDataLocationCallback(
  model: FootDataViewModel,
  onFinish: () -> Unit
): (List<LocationEntity>, Boolean) -> Unit = ImportLocations(model, onFinish)::import

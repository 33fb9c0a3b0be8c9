/*
 * Scans the device's MediaStore images, reads a location from each picture path, and turns every
 * geotagged picture into an album-picture row plus a location point of the picture-point type.
 * updateAlbumPictures works incrementally: it asks only for images modified after the stored
 * cutoff and skips ids that are already stored. resetAlbumPictures rescans all images, clears the
 * stored pictures, deletes matching picture points around each timestamp, then reinserts
 * everything. After inserting, both methods save the current time in seconds as the new cutoff.
 * Both also append one JSON add-location record line through CloudStorageManager. The reset path
 * posts progress events from 15 up to 100, then a ResetPictureOverlays event.
 */
package com.dorrerix.footprint.ui.album

import android.content.ContentResolver
import android.provider.MediaStore
import com.calraro.extension.moshi
import com.calraro.storage.entity.AlbumPictureEntity
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.repository.impl.AlbumPictureImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.utils.toCloudLGLocation
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.event.RefreshProgress
import com.dorrerix.footprint.event.ResetPictureOverlays
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.getAltitudeFromPhotoPath
import com.dorrerix.footprint.util.getDayTimeMillis
import com.dorrerix.footprint.util.getLocationFromPhotoPath
import com.dorrerix.footprint.util.getTimeStampRange
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Keeps no state of its own beyond the two repositories and the device id, so the two methods
 * share state only through BaseValueStorage.lastAlbumUpdateTime.
 */
class AlbumManagerImp {

    private val albumPictureRepository = AlbumPictureImpl(FootPrintApplication.instance)

    private val locationRepository = LocationRepositoryImpl(FootPrintApplication.instance)

    /**
     * Read once when the object is built and stamped on every point this instance creates.
     */
    private val deviceId = BaseValue.getDeviceId()

    /**
     * 更新相册图片位置 【增量更新】
     */
    suspend fun updateAlbumPictures(contentResolver: ContentResolver) {
        // Any exception from the query, parsing, inserts or file write is caught here and only
        // logged. If it is thrown before the cutoff is saved, the next call scans the same window
        // again.
        try {
            val albumEntityList = ArrayList<AlbumPictureEntity>()
            val locationEntityList = ArrayList<LocationEntity>()

            // DATE_MODIFIED is in seconds, which matches the cutoff saved below as
            // currentTimeMillis / 1000. A cutoff of 1700000000 picks images stamped 1700000001 and
            // later.
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_MODIFIED
                ),
                MediaStore.Images.Media.DATE_MODIFIED + " > " + BaseValueStorage.lastAlbumUpdateTime,
                null,
                null
            )?.use {
                while (it.moveToNext()) {

                    val id = it.getString(it.getColumnIndex(MediaStore.Images.Media._ID)).toLong()
                    val path = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
                    // Converts seconds to milliseconds, so 1700000000 becomes 1700000000000. A
                    // null column value throws and lands in the outer catch.
                    val dateModified = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)).toLong() * 1000

                    // Pictures with no readable location are skipped entirely. The pair is used
                    // with first as latitude and second as longitude.
                    val location = getLocationFromPhotoPath(path) ?: continue

                    val altitude = getAltitudeFromPhotoPath(path)

                    // Deduplicates by MediaStore id. An already stored picture that was modified
                    // after the cutoff is neither reinserted nor updated.
                    val albumPictureCount = albumPictureRepository.getAlbumPictureCountFromId(id)
                    if (albumPictureCount < 1) {
                        albumEntityList.add(
                            AlbumPictureEntity(
                                id,
                                location.first,
                                location.second,
                                path,
                                dateModified,
                                altitude
                            )
                        )

                        // Type 1 marks album-derived points; the time column holds geoTime, as the point queries read it.
                        locationEntityList.add(
                            LocationEntity(
                                locateType = LocateTypeEnum.PicturePoint.value,
                                longitude = location.second,
                                latitude = location.first,
                                altitude = altitude,
                                geoTime = dateModified,
                                dayTime = getDayTimeMillis(dateModified),
                                groupTime = dateModified,
                                deviceId = deviceId,
                            )
                        )

                    }
                }
                it.close()
            }
            // Returning here leaves the cutoff untouched, so an empty scan does not move the
            // window forward.
            if (albumEntityList.isEmpty()) {
                return
            }
            albumPictureRepository.insertAlbumPictures(albumEntityList)
            locationRepository.insertPoints(locationEntityList)
            BaseValueStorage.lastAlbumUpdateTime = System.currentTimeMillis() / 1000

            // The record is built from the same points that were just inserted. If Moshi
            // serialization throws, a bare newline is written instead.
            CloudStorageManager.writeToTempFile(
                "${
                    CloudStorageEntity(
                        CloudTypeEnum.Location.value,
                        OperateTypeEnum.Add.value,
                        System.currentTimeMillis(),
                        log = locationEntityList.map { it.toCloudLGLocation() }
                    ).run { 
                        try {
                            moshi.adapter(CloudStorageEntity::class.java).toJson(this)
                        } catch (e: Exception) {
                            ""
                        }
                    }
                }\n"
            )
        } catch (e: Exception) {
            Timber.tag("AlbumManagerImp").d("updateAlbumPictures 抛出异常  $e")
        }

    }

    /**
     * 重置相册图片
     */
    suspend fun resetAlbumPictures(contentResolver: ContentResolver) {
        // Unlike the incremental path, this method has no try/catch, so query, insert and file
        // errors reach the caller.
        val albumEntityList = ArrayList<AlbumPictureEntity>()
        val locationEntityList = ArrayList<LocationEntity>()

        var progressCount = 0
        // There is no selection, so every image is read, ordered by DATE_MODIFIED ascending.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED
            ),
            null,
            null,
            MediaStore.Images.Media.DATE_MODIFIED
        )?.use {

            // The first progress step is posted once the query returns a cursor. If the query
            // returns null, the next event the caller sees is the final 100.
            EventBus.getDefault().post(RefreshProgress().setProgress(15))
            
            while (it.moveToNext()) {

                val id = it.getString(it.getColumnIndex(MediaStore.Images.Media._ID))
                val path = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
                val dateModified = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)).toLong() *1000

                val location = getLocationFromPhotoPath(path) ?: continue

                // Counts only geotagged pictures, because the continue above runs first.
                progressCount += 1

                val altitude = getAltitudeFromPhotoPath(path)

                albumEntityList.add(
                    AlbumPictureEntity(
                        id.toLong(),
                        location.first,
                        location.second,
                        path,
                        dateModified,
                        altitude
                    )
                )
                locationEntityList.add(
                    LocationEntity(
                        locateType = LocateTypeEnum.PicturePoint.value,
                        longitude = location.second,
                        latitude = location.first,
                        altitude = altitude,
                        geoTime = dateModified,
                        dayTime = getDayTimeMillis(dateModified),
                        groupTime = dateModified,
                        deviceId = deviceId
                    )
                )

                // A progress event is posted only once the count reaches 160 (160 / 10 = 16 > 15).
                // The value is count / 10, capped at 50 from 500 on: 230 gives 23 and 499 gives
                // 49.
                if (progressCount / 10 > 15) {
                    EventBus.getDefault().post(RefreshProgress().setProgress(if (progressCount >= 500) 50 else progressCount / 10))
                }
            }
            it.close()
        }
        // When no picture carries a location, the stored pictures, the points and the cutoff are
        // all left as they were.
        if (albumEntityList.isNotEmpty()) {
            // 搜索到了带位置信息的图片，需要重置数据库中的图片与位置
            albumPictureRepository.clearAlbumPicture()

            // 根据相册重新定位，去除对应的位置记录
            val totalDelete = locationEntityList.size
            // For each new point, existing points of the same type inside the range around its
            // geoTime are deleted, so the reinsert does not duplicate older picture points. With 4
            // points, progress runs 50, 62, 75, 87 because of integer division. totalDelete cannot
            // be zero because the list is non-empty here.
            locationEntityList.forEachIndexed { index, locationEntity ->
                val range = getTimeStampRange(locationEntity.geoTime)
                locationRepository.deletePointByLocateTypeAndGeoTime(locationEntity.locateType, range.first, range.second)
                EventBus.getDefault().post(RefreshProgress().setProgress(50 + 50*index/totalDelete))
            }

            albumPictureRepository.insertAlbumPictures(albumEntityList)
            locationRepository.insertPoints(locationEntityList)
            // The cutoff is advanced only after both inserts, so a following updateAlbumPictures
            // call looks only at images changed after this reset.
            BaseValueStorage.lastAlbumUpdateTime = System.currentTimeMillis() / 1000
        }
        // Both lists are filled together, so this is true exactly when the block above ran.
        if (locationEntityList.isNotEmpty()) {
            CloudStorageManager.writeToTempFile(
                "${
                    CloudStorageEntity(
                        CloudTypeEnum.Location.value,
                        OperateTypeEnum.Add.value,
                        System.currentTimeMillis(),
                        log = locationEntityList.map { it.toCloudLGLocation() }
                    ).run {
                        try {
                            moshi.adapter(CloudStorageEntity::class.java).toJson(this)
                        } catch (e: Exception) {
                            ""
                        }
                    }
                }\n"
            )
        }
        
        // Both events are posted on every call that does not throw, even when nothing was found.
        EventBus.getDefault().post(RefreshProgress().setProgress(100))
        EventBus.getDefault().post(ResetPictureOverlays())
    }
}

/*
 * Loads local pictures on the IO dispatcher, drops records whose files are gone, and groups the
 * rest into per-day AlbumInfo entries published through albumInfoList. Each getAlbumPictures call
 * first has AlbumManagerImp refresh from the ContentResolver, then reads the repository and
 * rebuilds the whole list. isSelectOver is false while a load runs and becomes true only after the
 * new list is posted.
 */
package com.dorrerix.footprint.ui.album.viewmodel

import android.content.ContentResolver

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calraro.storage.repository.impl.AlbumPictureImpl
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.entity.AlbumInfo
import com.dorrerix.footprint.ui.album.AlbumManagerImp
import com.dorrerix.footprint.util.getDayOfWeekFromTimes
import com.dorrerix.footprint.util.longToDateStr

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumViewModel : ViewModel() {

    /**
     * 选择完毕标志
     */
    var isSelectOver = false

    /**
     * Starts as an empty list, so observers see an empty album before the first load finishes.
     */
    private val _albumInfoList: MutableLiveData<List<AlbumInfo>> =
        MutableLiveData(emptyList())

    val albumInfoList: LiveData<List<AlbumInfo>> = _albumInfoList.toLiveData()

    /**
     * 本地图片仓库
     */
    private val albumPictureRepository = AlbumPictureImpl(FootPrintApplication.instance)

    private val albumManagerImp = AlbumManagerImp()

    fun getAlbumPictures(contentResolver: ContentResolver) {

        viewModelScope.launch(Dispatchers.IO) {
            // Reset on every call, so a second load marks selection unfinished again until it
            // posts.
            isSelectOver = false
            albumManagerImp.updateAlbumPictures(contentResolver)
            val albumList = mutableListOf<AlbumInfo>()
            for (albumIn in albumPictureRepository.getAllAlbumPicture()) {
                // 图片文件已不存在时，删除对应记录
                if (!File(albumIn.imagePath).exists()) {
                    albumPictureRepository.deleteAlbumPicture(albumIn.id)
                    continue
                }
                // The group key is the formatted date followed by the weekday, so two pictures
                // share a group only when both parts match.
                val date = "${longToDateStr(albumIn.modifyDate, "yyyy年MM月dd ")}${getDayOfWeekFromTimes(albumIn.modifyDate)}"
                // Only the last group is checked, so one day forms a single group only if the
                // repository returns its pictures consecutively; days A, B, A give three groups.
                if (albumList.isNotEmpty() && albumList.last().date == date) {
                    albumList.last().images.add(albumIn.imagePath)
                } else {
                    albumList.add(AlbumInfo().apply {
                        this.date = date
                        this.place = "未知"
                        this.images = mutableListOf(albumIn.imagePath)
                    })
                }
            }
            // postValue is used because this runs on a background thread.
            _albumInfoList.postValue(albumList)
            isSelectOver = true
        }
    }

}

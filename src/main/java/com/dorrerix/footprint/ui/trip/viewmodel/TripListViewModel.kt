package com.dorrerix.footprint.ui.trip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calraro.storage.entity.TripEntity
import com.calraro.storage.repository.impl.TripImpl
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.FootPrintApplication

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 行程列表页面的 ViewModel
 */
class TripListViewModel : ViewModel() {

    private val tripRepository = TripImpl(FootPrintApplication.instance)

    /**
     * Starts as an empty list, not null, so observers can render before getAllTrips finishes.
     */
    private val _tripList = MutableLiveData<List<TripEntity>>(listOf())
    val tripList: LiveData<List<TripEntity>> = _tripList.toLiveData()

    private val _renameResult = MutableLiveData<Boolean>()
    val renameResult: LiveData<Boolean> = _renameResult.toLiveData()

    private val _deleteResult = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = _deleteResult.toLiveData()

    /**
     * 获取所有行程
     */
    fun getAllTrips(): Job = viewModelScope.launch {
        // 反转列表顺序
        _tripList.postValue(tripRepository.getAllTrips().reversed())
    }

    /**
     * 重命名行程
     */
    fun renameTrip(trip: TripEntity, newName: String): Job = viewModelScope.launch {
        try {
            // The name is set on the caller's object before saving, so if the update throws, the
            // entity keeps the new name while false is posted.
            trip.tripName = newName
            tripRepository.updateTrip(trip)
            // With postValue, two results posted before the main thread runs may reach observers
            // only as the last one.
            _renameResult.postValue(true)
        } catch (e: Exception) {
            _renameResult.postValue(false)
        }
    }

    /**
     * 删除行程
     */
    fun deleteTrip(trip: TripEntity): Job = viewModelScope.launch {
        try {
            tripRepository.deleteTrip(trip)
            _deleteResult.postValue(true)
        } catch (e: Exception) {
            _deleteResult.postValue(false)
        }
    }
}

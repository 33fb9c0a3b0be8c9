/*
 * Gives the UI saved addresses and recent common location points as read-only LiveData, backed by
 * repositories built from the application instance. Each operation runs in viewModelScope and
 * stops when the view model is cleared. The write methods return their Job and do not reload
 * addressList, so a caller can join the Job before calling getAllAddress again.
 */
package com.dorrerix.footprint.ui.address.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.repository.impl.AddressImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.FootPrintApplication

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddressViewModel : ViewModel() {

    /**
     * Starts as an empty list, so observers see no addresses rather than null before the first
     * load.
     */
    private val _addressList: MutableLiveData<List<AddressEntity>> = MutableLiveData(emptyList())
    val addressList: LiveData<List<AddressEntity>> = _addressList.toLiveData()

    // 最近10天的点位
    private val _recentTenDaysPoints: MutableLiveData<List<LocationEntity>> = MutableLiveData(emptyList())
    val recentTenDaysPoints: LiveData<List<LocationEntity>> = _recentTenDaysPoints.toLiveData()

    private val addressRepository: AddressImpl = AddressImpl(FootPrintApplication.instance)

    private val locationRepository: LocationRepositoryImpl = LocationRepositoryImpl(FootPrintApplication.instance)

    fun getAllAddress(): Job = viewModelScope.launch {
        // With postValue, if several loads finish before the main thread handles them, observers
        // receive only the last list.
        _addressList.postValue(addressRepository.getAllAddress())
    }

    fun deleteAddressFromId(id:Int): Job = viewModelScope.launch {
        addressRepository.deleteAddressFromId(id)
    }

    fun updateAddress(entity: AddressEntity): Job = viewModelScope.launch {
        addressRepository.updateAddress(entity)
    }

    fun insertAddress(entity: AddressEntity): Job = viewModelScope.launch {
        addressRepository.insertAddress(entity)
    }

    /**
     * 最近的10天的位置点
     */
    fun queryRecentTenDaysPoints(startTime: Long, endTime: Long) {
        viewModelScope.launch {
            // The time window comes only from the caller's startTime and endTime. Altitude bounds
            // are left open, and only CommonPoint locate types are fetched. Unlike the address
            // methods, no Job is returned.
            val response = locationRepository.getPointsByLocateType(
                startTime,
                endTime, startAltitude = null, endAltitude = null, locateType = LocateTypeEnum.CommonPoint.value
            )
            _recentTenDaysPoints.postValue(response)
        }
    }
}

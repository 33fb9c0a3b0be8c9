/*
 * Serves sports statistics from a repository to the UI as read-only LiveData, each backed by a
 * private mutable field. Callers pass a type filter to getDateList or getSportsInfo, which query
 * the repository on the IO dispatcher and post the results. Type loading and deletion run on
 * viewModelScope's main dispatcher.
 */
package com.dorrerix.footprint.ui.sports.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TimeWithMileageEntity
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.dorrerix.base.utils.livedata.toLiveData
import com.dorrerix.footprint.base.FootPrintApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SportsInfoViewModel : ViewModel() {
    private val repository = SportsInfoRepositoryImpl(FootPrintApplication.getInstance())

    /**
     * The callback runs inside the coroutine, after the suspending query returns. It is skipped if
     * the ViewModel is cleared first.
     */
    fun getDateSumMil(title: String, time: Int, result: (Float) -> Unit) {
        viewModelScope.launch {
            result(
                repository.getSumMileage(title, time)
            )
        }
    }

    suspend fun existsTitle(title: String, id: Long): Boolean {
        return repository.existsTitle(title, id)
    }

    private val _dateList = MutableLiveData<List<TimeWithMileageEntity>>()
    val dateList = _dateList.toLiveData()
    private val _sumMileage = MutableLiveData<Float?>()
    val sumMileage = _sumMileage.toLiveData()
    private val _sumTime = MutableLiveData<Float>()
    val sumTime = _sumTime.toLiveData()
    private val _count = MutableLiveData<Int?>()
    val count = _count.toLiveData()
    private val _typeList = MutableLiveData<List<SportsTypeEntity>>()
    val typeList: LiveData<List<SportsTypeEntity>> = _typeList.toLiveData()
    var currentType = SportsType.All
    var currentTime = 0

    fun getDateList(entity: SportsTypeEntity = SportsTypeEntity(SportsType.All)) {

        viewModelScope.launch(Dispatchers.IO) {
            val dateList = repository.getDateList(entity)
            _dateList.postValue(dateList)
        }

        // This starts a separate coroutine, so the date list and the totals load concurrently and
        // can arrive in either order.
        getSportsInfo(entity)
    }

    fun getSportsInfo(
        entity: SportsTypeEntity = SportsTypeEntity(SportsType.All)
    ) {

        // All three queries start at once through async. Results are posted in the order count,
        // mileage, time, each after its own await. postValue is required because this runs off the
        // main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val sumCount = async { repository.getCount(entity) }
            val sumMileage = async { repository.getSumMileage(entity) }
            val sumTime = async { repository.getSumTime(entity) }
            _count.postValue(sumCount.await())
            _sumMileage.postValue(sumMileage.await())
            _sumTime.postValue(sumTime.await())
        }
    }

    fun loadTypeList() {
        viewModelScope.launch {
            // Assigning value directly works because launch without a dispatcher runs on the main
            // thread here.
            _typeList.value = repository.getTypeList()
        }
    }

    /**
     * Deleting does not refresh typeList; call loadTypeList again to observe the change.
     */
    fun deleteSportType(title: String) {
        viewModelScope.launch {
            repository.deleteSportTypeByTitle(title)
        }
    }
}

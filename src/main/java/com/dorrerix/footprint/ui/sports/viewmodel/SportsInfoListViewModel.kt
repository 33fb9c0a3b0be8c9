/*
 * Exposes paged sports records for one sports type and time value by wrapping the repository's
 * paging source in a Pager of 15-item pages.
 */
package com.dorrerix.footprint.ui.sports.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.calraro.storage.entity.SportsInfoWrapper
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.dorrerix.footprint.base.FootPrintApplication

import kotlinx.coroutines.flow.Flow

class SportsInfoListViewModel : ViewModel() {

    private val repository = SportsInfoRepositoryImpl(FootPrintApplication.instance)

    fun getSportsInfoPager(
        entity: SportsTypeEntity,
        time: Int
    ): Flow<PagingData<SportsInfoWrapper>> {
        // Each call builds a new Pager, so callers should keep and collect one returned flow;
        // cachedIn keeps the loaded pages across collectors until the view model is cleared.
        return Pager(
            config = PagingConfig(pageSize = 15),
            pagingSourceFactory = {
                repository.getSportsInfoList(entity, time)
            }
        ).flow.cachedIn(viewModelScope)
    }
}

/*
 * Holds the date being queried and passes one-off UI effects to observers through a shared flow.
 * resetVisible emits a ChangeResetVisible effect from a coroutine in the ViewModel scope.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class QueryViewModel : ViewModel() {

    // 当前查询的日期
    var queryDate : HomeViewModel.QueryDate? = null

    private val _viewEffect = MutableSharedFlow<ViewEffect>()
    val viewEffect: SharedFlow<ViewEffect> = _viewEffect.asSharedFlow()

    sealed interface ViewEffect {
        data class ChangeResetVisible(val visible :Boolean) : ViewEffect
    }

    /**
     * The emit runs inside a launched coroutine because it suspends. The flow has no replay, so an
     * effect emitted while nothing is collecting is lost.
     */
    fun resetVisible(v: Boolean): Job = viewModelScope.launch {
        _viewEffect.emit(ViewEffect.ChangeResetVisible(v))
    }
}

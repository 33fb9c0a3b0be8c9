/*
 * Handles the reward dialog's button by closing the dialog and then claiming the reward in the
 * view model's coroutine scope.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.entity.RewardResponse
import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog

/**
 * ## 用户领取周VIP的通知
 */
class HomeViewModelRewardWeekVIP111(
    private val model: HomeViewModel,
    private val response: RewardResponse,
    private val context: Context
) : (ContentOneButtonDialog) -> Unit {
    override operator fun invoke(dialog: ContentOneButtonDialog) {
        dialog.dismiss()
        // viewModelScope ties the request to the HomeViewModel, so it is cancelled when the view
        // model is cleared, not when the dialog closes.
        model.viewModelScope.launchSafe { homeViewModelRewardWeekVIP1111(model, response, context) }
    }
}

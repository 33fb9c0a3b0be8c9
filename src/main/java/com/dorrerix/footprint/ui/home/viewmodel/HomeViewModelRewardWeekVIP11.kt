/*
 * Opens the weekly VIP reward dialog from a RewardResponse, and HomeViewModelRewardWeekVIP111
 * handles its button.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import android.content.Context

import com.dorrerix.footprint.entity.RewardResponse
import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog

class HomeViewModelRewardWeekVIP11(private val context: Context, private val model: HomeViewModel) : (RewardResponse) -> Unit {
    override operator fun invoke(it: RewardResponse) {
        // An empty vipRewardId means there is nothing to claim, so no dialog appears.
        if (it.vipRewardId.isNotEmpty()) {
            ContentOneButtonDialog(
                context,
                it.showDTO.showScheme,
                it.showDTO.eventScheme,
                HomeViewModelRewardWeekVIP111(model, it, context)
            ).show()
        }
    }
}

/*
 * Sends the claim request with the response's vipRewardId and passes only a successful result to
 * HomeViewModelRewardWeekVIP11111.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import android.content.Context

import com.dorrerix.footprint.entity.RewardResponse
import com.dorrerix.network.onSuccess

suspend fun homeViewModelRewardWeekVIP1111(
    model: HomeViewModel,
    response: RewardResponse,
    context: Context
) {
    model.vipApi.rewardWeekVIP(response.vipRewardId)
        .onSuccess(HomeViewModelRewardWeekVIP11111(context))
}

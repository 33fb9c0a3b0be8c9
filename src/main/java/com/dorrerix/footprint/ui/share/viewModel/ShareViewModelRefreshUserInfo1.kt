/*
 * Asks VIPApi for fresh user info and, on success, stores the returned VIP list on the locally
 * saved user. The user is saved before initVIPInfo runs. If UserUtil has no current user, nothing
 * is saved and the callback is not invoked.
 */
package com.dorrerix.footprint.ui.share.viewModel

import com.dorrerix.footprint.entity.VipInfo
import com.dorrerix.footprint.network.VIPApi
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.network.onSuccess

internal suspend fun doRefreshUserInfo(vipApi: VIPApi, initVIPInfo: () -> Unit) {
    vipApi.refreshUserInfo().onSuccess { reponse: List<VipInfo> ->
        doOnSuccess(reponse, initVIPInfo)
    }
}

internal fun doOnSuccess(reponse: List<VipInfo>, initVIPInfo: () -> Unit) {
    with(UserUtil) {
        getUser()?.also {
            it.vipInfoList = reponse
            saveUser(it)
            initVIPInfo()
        }
    }
}

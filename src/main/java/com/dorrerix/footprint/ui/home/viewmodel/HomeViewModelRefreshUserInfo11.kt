/*
 * Stores a received VIP info list on the current user, saves the user, then calls initVIPInfo with
 * async set to false.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.dorrerix.footprint.entity.VipInfo
import com.dorrerix.footprint.util.UserUtil

class HomeViewModelRefreshUserInfo11(val initVIPInfo: (async: Boolean) -> Unit) :
    (List<VipInfo>) -> Unit {
    override operator fun invoke(reponse: List<VipInfo>) {
        // When UserUtil.user is null, the response is dropped and initVIPInfo is not called.
        UserUtil.user?.let {
            it.vipInfoList = reponse
            UserUtil.saveUser(it)
            initVIPInfo(false)
        }
    }
}

/*
 * Sends an edited nickname and URL through UserApi in the view model's scope, saves the returned
 * user locally and then runs the caller's finish callback.
 */
package com.dorrerix.footprint.ui.personal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.network.UserApi
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.toast
import com.dorrerix.network.onSuccess

class InfoViewModel : ViewModel() {

    private val userApi = UserApi()

    fun editUserInfo(nickName: String, url: String, finish: () -> Unit) {
        // The onError lambda only shows a retry-later toast and never calls finish.
        viewModelScope.launchSafe(onError = {
            toast("网络请求遇到点问题，请稍后重试")
        }) {
            val result = userApi.editUserInfo(url, nickName)
            result.onSuccess {
                // The user is saved before finish runs, so the callback sees the updated user.
                UserUtil.saveUser(it.user)
                finish()
            }
        }
    }
}

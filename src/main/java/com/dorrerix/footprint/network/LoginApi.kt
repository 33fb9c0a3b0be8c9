package com.dorrerix.footprint.network

import com.dorrerix.footprint.entity.LogoutEntity
import com.dorrerix.footprint.entity.UserResponse
import com.dorrerix.footprint.entity.WXInfoEntity
import com.dorrerix.footprint.repository.LoginRepository
import com.dorrerix.footprint.repository.impl.LoginRepositoryImpl
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkResult
import com.dorrerix.sdk.common.CommonNetwork

/**
 * Sign-in and account calls. The tourist login is LoginRepositoryImpl's.
 */
class LoginApi : LoginRepository by LoginRepositoryImpl() {

    /**
     * Logs in with the code that WeChat hands back after authorisation.
     */
    suspend fun loginWX(code: String): NetworkResult<UserResponse> {
        return Network.postResult("/login/wx", mapOf("code" to code))
    }

    /**
     * The WeChat avatar and nickname for the code that WeChat hands back.
     */
    suspend fun getWXInfo(code: String): NetworkResult<WXInfoEntity> {
        return Network.postResult("/login/wx/info", mapOf("code" to code))
    }

    /**
     * The texts of the confirm dialog shown before the account is cancelled.
     */
    suspend fun getLogoutDialog(): LogoutEntity {
        return Network.get("/user/close/account/dialog")
    }

    /**
     * Cancels the account; ticket is the captcha's.
     */
    @Suppress("DEPRECATION")
    suspend fun logout(ticket: String) {
        CommonNetwork.logout(ticket)
    }
}

/*
 * Stores the signed-in user and the chosen sports type in BaseValue as JSON strings, and reads
 * them back with moshi. A read gives null when nothing usable is stored. The VIP checks and the
 * log upload all start from getUser, so they see whatever saveUser last wrote. loginTourist fills
 * this state on success: it saves the token, then the user, then passes the user id to crash
 * reporting and uploads the push token. wxLogin sets the shared loginFrom before it starts the
 * WeChat login.
 */
package com.dorrerix.footprint.util

import android.view.Gravity
import com.calraro.extension.moshi
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.BaseValue
import com.dorrerix.crash.DorrerixCrash
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.entity.UserEntity
import com.dorrerix.footprint.event.OpenLoginPageEvent
import com.dorrerix.footprint.network.LoginApi
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.lglocation.entity.LogType
import com.dorrerix.log.DorrerixLog
import com.dorrerix.network.onSuccess
import com.dorrerix.router.RouterSource
import com.dorrerix.sdk.common.CommonNetwork
import com.dorrerix.wechat.WXManager
import org.greenrobot.eventbus.EventBus

object UserUtil {

    private const val KEY_USER_ENTITY = "key_user_entity"

    private const val KEY_USER_SPORTS_TYPE = "key_sports_type"

    /**
     * 是否第一次进入运动页面
     */
    const val FIRST_INTO_SPORTS = "first_sports"

    const val KV_LOG_UPLOAD_TIME = "kv_log_upload_time"

    /**
     * wxLogin overwrites this on every call, even when WeChat is not installed and only the toast
     * is shown.
     */
    var loginFrom: WXLoginFrom = WXLoginFrom.HOME

    /**
     * False when no user is stored or the stored JSON fails to parse; otherwise true if any
     * vipInfoList entry has validVip set.
     */
    fun isVip(): Boolean =
        getUser()?.let { VIPUtil.isVip(it.vipInfoList) } ?: false

    /**
     * success runs only for a VIP. Otherwise the VIP center page opens and success is never
     * called.
     */
    fun checkVip(source: RouterSource, success: () -> Unit) {
        if (isVip()) {
            success.invoke()
        } else {
            WebViewActivityRouter.launch(source, H5Constants.H5_VIP_CENTER)
        }
    }

    /**
     * If serialization throws, an empty string is stored, and getUser reads that as no user. Only
     * a failure in BaseValue.save reaches the returned Result.
     */
    fun saveUser(userEntity: UserEntity?): Result<Unit> {
        return runCatching {
            val json = try {
                moshi.adapter(UserEntity::class.java).toJson(userEntity)
            } catch (e: Exception) {
                ""
            }
            BaseValue.save(KEY_USER_ENTITY, json)
        }
    }

    /**
     * Returns null when nothing is stored or the JSON can't be parsed, so a read never throws.
     */
    // The property forms in which callers read these two.
    val user: UserEntity? @JvmName("userOf") get() = getUser()
    /**
     * Each JvmName gives a getter its own JVM name, because the default name would clash with the
     * function of the same name.
     */
    val isVip: Boolean @JvmName("isVipFlag") get() = isVip()
    val currentSportsType: SportsTypeEntity? @JvmName("currentSportsTypeOf") get() = getCurrentSportsType()
    @JvmName("loginFromOf") fun getLoginFrom() = loginFrom

    /**
     * Parses the stored string again on every call, so each caller sees the latest saveUser write.
     */
    fun getUser(): UserEntity? {
        val userEntityStr = BaseValue.get(KEY_USER_ENTITY, "")
        if (userEntityStr.isEmpty()) {
            return null
        }
        return runCatching {
            try {
                moshi.adapter(UserEntity::class.java).fromJson(userEntityStr)
            } catch (e: Exception) {
                null
            }
        }.getOrNull()
    }

    /**
     * Works like getUser under the sports-type key: an empty string or a parse failure gives null.
     */
    fun getCurrentSportsType(): SportsTypeEntity? {
        val sportsTypeStr = BaseValue.get(KEY_USER_SPORTS_TYPE, "")
        if (sportsTypeStr.isEmpty()) {
            return null
        }
        return runCatching {
            try {
                moshi.adapter(SportsTypeEntity::class.java).fromJson(sportsTypeStr)
            } catch (e: Exception) {
                null
            }
        }.getOrNull()
    }

    /**
     * As in saveUser, a serialization failure stores an empty string, which getCurrentSportsType
     * later reads as null.
     */
    fun saveCurrentSportsType(entity: SportsTypeEntity): Result<Unit> {
        return runCatching {
            val json = try {
                moshi.adapter(SportsTypeEntity::class.java).toJson(entity)
            } catch (e: Exception) {
                ""
            }
            BaseValue.save(KEY_USER_SPORTS_TYPE, json)
        }
    }

    fun wxLogin(loginFrom: WXLoginFrom = WXLoginFrom.HOME) {
        this.loginFrom = loginFrom
        if (WXManager.isWXAppInstalled()) {
            WXManager.login()
        } else {
            toast("未安装微信！", Gravity.CENTER)
        }
    }

    /**
     * Posts OpenLoginPageEvent when the stored user has isBind == 1, then runs the tourist login
     * in every case.
     */
    suspend fun login(loginApi: LoginApi) {
        getUser()?.apply {
            if (isBind == 1) {
                EventBus.getDefault().post(OpenLoginPageEvent())
            }
        }
        loginTourist(loginApi)
    }

    /**
     * Token and user are written only on success, so after a failure the stored values stay as
     * they were.
     */
    private suspend fun loginTourist(loginApi: LoginApi) {
        loginApi.loginTourist().onSuccess {
            BaseValue.saveToken(it.token)
            saveUser(it.user)
            DorrerixCrash.setUserId(it.user.userId)
            // the push token kept at registration, which came before this token on a first start
            CommonNetwork.uploadPushToken(FootPrintApplication.instance)
        }
    }

    /**
     * Does nothing, and records no time, when no user is stored.
     */
    fun uploadDorrerixLog() {
        getUser()?.let {
            val lastUploadTime = BaseValue.get(KV_LOG_UPLOAD_TIME, 0L)
            val currentTimeMillis = System.currentTimeMillis()
            // The window is 180,000 ms. For example, with the last upload at 1,000,000 and now at
            // 1,100,000, the gap is 100,000, so the call returns without uploading.
            if (currentTimeMillis - lastUploadTime < 3 * 60 * 1000) {
                return
            }
            // The time is recorded before the upload starts, so a call within the next three
            // minutes is skipped whatever the upload does.
            BaseValue.save(KV_LOG_UPLOAD_TIME, currentTimeMillis)
            DorrerixLog.upload(it.userId, LogType.Normal.value)
        }
    }
}

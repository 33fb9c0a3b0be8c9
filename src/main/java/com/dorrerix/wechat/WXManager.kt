/*
 * Holds the process-wide IWXAPI and sends login, payment, mini-program and customer-service
 * requests through it. regToWx must run first: it stores the app id and name, creates and
 * registers the API, and re-registers whenever the refresh broadcast arrives. login issues a
 * random state that WXEntryActivity checks through checkAuthState before posting the auth code.
 * The activities share appId, log and qrCorePayResult.
 */
package com.dorrerix.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorrerix.base.BaseValue
import com.dorrerix.base.ui.OpenAppDialog
import com.dorrerix.log.DorrerixLog
import timber.log.Timber
import java.security.SecureRandom

object WXManager {
    /**
     * Null until regToWx runs; every sender calls api?.sendReq, so requests made earlier do
     * nothing.
     */
    var api: IWXAPI? = null
        private set

    var appId: String = ""
        private set
    var appName: String = ""
        private set

    private var initialized = false

    /**
     * Only one pending state is kept, so a second login() replaces the first and a late response
     * to the earlier request then fails the check.
     */
    private var authState: String? = null

    /** Status of the QR-code order being paid ("paid" once paid); QRCodePayActivity watches it. */
    val qrCorePayResult = MutableLiveData<String>()

    fun regToWx(context: Context, appId: String, appName: String) {
        WXManager.appId = appId
        WXManager.appName = appName
        // Passing true enables signature checking for this instance.
        api = WXAPIFactory.createWXAPI(context, appId, true)
        api?.registerApp(appId)
        // 判断Build.VERSION.SDK_INT是否大于等于34，即Android 14
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The receiver re-registers the app on each refresh broadcast. From API 34 on, a
            // receiver registered at runtime must declare whether it is exported, so the flag is
            // passed only on that branch.
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    WXManager.api?.registerApp(appId)
                }
            }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    WXManager.api?.registerApp(appId)
                }
            }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        }
        initialized = true
    }

    fun login() {
        checkInit()
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // A fresh state for each login lets the response be matched to this request.
        val state = newAuthState()
        authState = state
        req.state = state
        api?.sendReq(req)
    }

    fun checkAuthState(state: String?): Boolean {
        // Returns false when no login is pending, when state is null, or when the states differ. A
        // match clears the state, so it succeeds only once.
        val expected = authState ?: return false
        if (state == null || expected != state) {
            return false
        }
        authState = null
        return true
    }

    private fun newAuthState(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        // 16 random bytes give a 32-character lowercase hex string.
        return bytes.joinToString(separator = "") { "%02x".format(it) }
    }

    fun loginWithQRCode(context: Context) {
        checkInit()
        // When the app is installed, the SDK login request is sent; otherwise
        // WXQRCodeActivity.launch receives the context and appId.
        if (isWXAppInstalled()) {
            login()
        } else {
            WXQRCodeActivity.launch(context, appId)
        }
    }

    fun isWXAppInstalled(): Boolean {
        checkInit()
        return api?.isWXAppInstalled ?: false
    }


    /**
     * The appId parameter shadows the stored one and is passed through unchanged with the other
     * fields. The result arrives later in WXEntryActivity.onResp as a WXPayEvent.
     */
    fun pay(
        appId: String,
        partnerId: String,
        prepayId: String,
        nonceStr: String,
        timeStamp: String,
        packageValue: String,
        sign: String
    ) {
        checkInit()
        val req = PayReq()
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.packageValue = packageValue
        req.sign = sign
        api?.sendReq(req)
    }

    fun jumpMini(miniId: String) {
        checkInit()
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniId
        // Host debug builds and release builds select different mini-program types.
        if (BaseValue.isHostDebug()) {
            req.miniprogramType = 2
        } else {
            req.miniprogramType = 0
        }
        api?.sendReq(req)
    }

    fun jumpMini(miniId: String, path: String) {
        checkInit()
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniId
        req.path = path
        // Same choice as the one-argument overload, with a page path added to the request.
        if (BaseValue.isHostDebug()) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        api?.sendReq(req)
    }


    fun jumpCustomer(context: Context, corpId: String, url: String) {
        checkInit()
        // The request is built and sent inside the lambda handed to OpenAppDialog, not at the
        // moment jumpCustomer is called.
        OpenAppDialog(context, "此功能需要打开微信") {
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = corpId
            req.url = url
            api?.sendReq(req)
        }.show()
    }

    fun checkInit() {
    }

    fun log(msg: String) {
        // Each message goes to both DorrerixLog and Timber with the same prefix.
        DorrerixLog.log("WechatLog $msg", true)
        Timber.d("WechatLog $msg")
    }


}

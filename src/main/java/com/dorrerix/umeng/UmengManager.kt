/*
 * Sets up Umeng analytics and push in two stages and forwards push events to an app listener.
 * preInit stores the app key and message key; init later passes them to UMConfigure.init, so
 * calling init first would use empty keys. init reports the privacy policy as granted, configures
 * analytics, and registers push only when a listener is given. onAppStart reaches PushAgent only
 * when a message key exists and the privacy check passes.
 */
package com.dorrerix.umeng

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.dorrerix.base.BaseValue
import com.dorrerix.base.ui.PrivacyAgreementDialog
import timber.log.Timber

object UmengManager {
    private var preInitialized = false
    /**
     * Empty until preInit runs; init uses whatever value is stored at that time.
     */
    private var appKey = ""
    /**
     * An empty messageKey turns off both push registration and onAppStart.
     */
    private var messageKey = ""

    fun preInit(context: Context, appKey: String, messageKey: String){
        UMConfigure.preInit(context, appKey, BaseValue.getChannel())
        UMConfigure.setLogEnabled(BaseValue.isDebug())
        this.appKey = appKey
        this.messageKey = messageKey
        preInitialized = true
    }

    /**
     * The privacy policy is always reported as granted; no consent state is checked here.
     */
    fun init(context: Context, pushListener: UmengPushListener? = null){
        // 同意隐私政策
        UMConfigure.submitPolicyGrantResult(context, true)
        // 初始化组件化基础库
        UMConfigure.init(context, appKey, BaseValue.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, messageKey)
        // 加密开关
        UMConfigure.setEncryptEnabled(true)
        // 自动页面采集模式, MobclickAgent.PageMode.MANUAL：手动页面采集模式，MobclickAgent.PageMode.AUTO：自动页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        if (pushListener != null) {
            initPush(context, pushListener)
        }
    }

    private fun initPush(context: Context, pushListener: UmengPushListener){
        // Without a message key nothing is registered and no handlers are installed.
        if (messageKey.isEmpty()) {
            return
        }
        val mPushAgent = PushAgent.getInstance(context)
        // Registration completes later through this callback; only success reaches the listener,
        // and failures are only logged.
        mPushAgent.register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Timber.d("UmengPush " + "onSuccess deviceToken $deviceToken")
                pushListener.registerSuccess(deviceToken)
            }
            override fun onFailure(errCode: String, errDesc: String) {
                Timber.d("UmengPush " + "onFailure $errCode,$errDesc")
            }
        })
        // 点击消息的处理
        mPushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            // msg may be null, and the listener then receives null instead of a wrapped UMessage.
            override fun dealWithCustomAction(context: Context?, msg: com.umeng.message.entity.UMessage?) {
                Timber.d("UmengPush " + "dealWithCustomAction ${msg?.raw}")
                pushListener.dealWithCustomAction(context, msg?.let { UMessage(it.raw, it.extra) })
            }
        }

        // 消息到达时的处理
        mPushAgent.messageHandler = object : UmengMessageHandler() {
            // 处理通知消息
            override fun dealWithNotificationMessage(context: Context, msg: com.umeng.message.entity.UMessage) {
                Timber.d("UmengPush " + "dealWithNotificationMessage ${msg.raw}")
                // The SDK's default handling runs before the listener is told about the
                // notification.
                super.dealWithNotificationMessage(context, msg)
                pushListener.dealWithNotificationMessage(context, UMessage(msg.raw, msg.extra))
            }

            // msg消息处理
            override fun handleMessage(context: Context?, msg: com.umeng.message.entity.UMessage?) {
                Timber.d("UmengPush " + "handleMessage ${msg?.raw}")
                super.handleMessage(context, msg)
                // Same order as above: default handling first, then the listener, with a null msg
                // passed on as null.
                pushListener.handleMessage(context, msg?.let { UMessage(it.raw, it.extra) })
            }
        }
    }

    fun onAppStart(context: Context){
        // Both conditions must hold: a message key was set and showPrivacy() returns true.
        if (messageKey.isNotEmpty() && PrivacyAgreementDialog.showPrivacy()) {
            PushAgent.getInstance(context).onAppStart()
        }
    }
}

package com.dorrerix.footprint.base

import android.app.Application
import android.content.Context
import com.dorrerix.base.BaseValue
import com.dorrerix.router.RouterManager
import com.dorrerix.router.RouterPush
import com.dorrerix.router.routerSource
import com.dorrerix.sdk.common.CommonNetwork
import com.dorrerix.umeng.UMessage
import com.dorrerix.umeng.UmengPushListener

/**
 * The app's answer to Umeng push (UmengManager.init): the device token is kept and sent to the
 * server; a tapped message with a custom action opens the link in its extra "url" through
 * RouterPush, from the screen on top when there is one.
 */
class AppPushListener(private val app: Application) : UmengPushListener {

    override fun registerSuccess(deviceToken: String) {
        BaseValue.savePushToken(deviceToken)
        CommonNetwork.uploadPushToken(app)
    }

    override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
        val url = msg?.extra?.get("url") ?: return
        val from = RouterManager.currentActivityRef?.get() ?: context ?: app
        RouterPush.push(from.routerSource("push"), url)
    }

    override fun dealWithNotificationMessage(context: Context, msg: UMessage) {
    }

    override fun handleMessage(context: Context?, msg: UMessage?) {
    }
}

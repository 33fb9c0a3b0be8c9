// Stand-in for Umeng push (served version lacks these members): registers with a device token made on this machine and hands pushed messages to the app's handlers.
package com.umeng.message

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import java.security.SecureRandom

class PushAgent private constructor(private val context: Context) {

    var messageHandler: UmengMessageHandler = UmengMessageHandler()
    var notificationClickHandler: UmengNotificationClickHandler = UmengNotificationClickHandler()

    private val main = Handler(Looper.getMainLooper())

    /** The field by which Umeng's common SDK (UMConfigure.init) tells a push SDK of 6.2.0 or later; else it toasts. */
    @Suppress("unused") private val isZyb = true

    /** Answers with this install's device token: made once, then kept. */
    fun register(callback: UPushRegisterCallback) {
        val token = deviceToken()
        main.post { callback.onSuccess(token) }
    }

    fun onAppStart() {
    }

    /** A message pushed to this device: goes to messageHandler. */
    fun onMessage(msg: UMessage) {
        main.post { messageHandler.handleMessage(context, msg) }
    }

    /** The user tapped a pushed notification: goes to notificationClickHandler. */
    fun onNotificationClick(msg: UMessage) {
        main.post { notificationClickHandler.handleMessage(context, msg) }
    }

    private fun deviceToken(): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_TOKEN, null)?.let { return it }
        val bytes = ByteArray(22)
        SecureRandom().nextBytes(bytes)
        val token = bytes.joinToString("") { "%02x".format(it) }
        prefs.edit().putString(KEY_TOKEN, token).apply()
        return token
    }

    companion object {
        private const val PREFS = "umeng_push"
        private const val KEY_TOKEN = "device_token"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PushAgent? = null

        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: synchronized(this) {
                instance ?: PushAgent(context.applicationContext ?: context).also { instance = it }
            }
    }
}

/*
 * Sends WebView push navigation to RouterPush when that class is on the classpath, and to PushUtil
 * otherwise. The class check runs once, lazily, on the first call to push, hasMatch or getValue.
 * Every later call reuses the cached result, so all three methods always use the same backend.
 */
package com.dorrerix.webview

import android.content.Context
import com.dorrerix.router.RouterPush
import com.dorrerix.router.routerSource
import com.dorrerix.sdk.common.push.PushUtil
import timber.log.Timber

/**
 * WebView 推送调用跳转封装
 */
object WebViewPushWrapper {

    private val hasRouterUtil: Boolean by lazy {
        try {
            //用于判断是否存在类，不存在会抛 ClassNotFoundException
            Class.forName("com.dorrerix.router.RouterPush")
            Timber.d("webview push use RouterPush")
            true
        } catch (e: ClassNotFoundException) {
            Timber.d("webview push use PushUtil")
            false
        }
    }

    fun push(context: Context, url: String) {
        if (hasRouterUtil) {
            // Passes a source built from the context with the label "webview".
            RouterPush.push(context.routerSource("webview"), url)
        } else {
            PushUtil.push(context, url)
        }
    }

    fun hasMatch(url: String): Boolean {
        return if (hasRouterUtil) {
            RouterPush.hasMatch(url)
        } else {
            PushUtil.hasMatch(url)
        }
    }

    fun getValue(url: String, key: String): String {
        return if (hasRouterUtil) {
            RouterPush.getValue(url, key)
        } else {
            PushUtil.getValue(url, key)
        }
    }
}

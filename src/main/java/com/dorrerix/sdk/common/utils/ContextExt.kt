/*
 * Extension functions on Context that send the user either into another installed app or to an app
 * store page for it. jumpApp and goFavorableComment only show confirm dialogs whose confirm action
 * launches the app or calls jumpToMarket. jumpToMarket picks a store URL from the build channel
 * and which store packages are installed. For one store it first posts to the backend for a signed
 * deeplink, suspending on an OkHttp callback while the response is checked, verified and parsed.
 * It then fires an ACTION_VIEW intent and reports a crash event if no activity can handle it.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.sdk.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorrerix.base.BaseValue
import com.dorrerix.base.entity.AppPackageEnum
import com.dorrerix.base.ui.CommonConfirmDialog
import com.dorrerix.base.ui.OpenAppDialog
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.base.utils.PackageInstalledUtil
import com.dorrerix.base.utils.isInstalled
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.toast
import com.dorrerix.crash.DorrerixCrash
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Checks the installed state once, when the dialog is built, and picks between launching the app
 * and opening its store page.
 */
fun Context.jumpApp(packageName: String) {
    if (isInstalled(packageName)) {
        // Confirming starts the app through its launch intent from the package manager.
        OpenAppDialog(
            this,
            title = "此功能需要打开${PackageInstalledUtil.getPackageName(packageName)}App",
            confirmEvent = {
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
            }
        ).show()
    } else {
        OpenAppDialog(
            this,
            title = "此功能需跳转应用商店\n下载${PackageInstalledUtil.getPackageName(packageName)}App",
            confirmEvent = {
                jumpToMarket(packageName)
            }
        ).show()
    }
}

fun Context.jumpToMarket(packageName: String) {
    // Runs on the main dispatcher so the dialog-free startActivity and toast calls happen on the
    // UI thread, while the network wait below suspends instead of blocking it.
    GlobalScope.launchSafe(Dispatchers.Main) {
        // In debug builds the channel check is skipped, but the store package must still be
        // installed; each flag needs both conditions to be true.
        val xiaomiMarketEnable = (BaseValue.isDebug || BaseValue.getChannel() == "xiaomi") && isInstalled("com.xiaomi.market")
        val huaweiMarketEnable = (BaseValue.isDebug || BaseValue.getChannel() == "huawei") && isInstalled("com.huawei.appmarket")
        // Priority is the first store (server-signed link), then the second store (appId link),
        // then the generic market details URI for any installed store.
        val url = if (!xiaomiMarketEnable) {
            // 未安装小米市场 或 当前非小米渠道
            if (huaweiMarketEnable) {
                // 华为应用市场
                "market://com.huawei.appmarket.applink?appId=C${AppPackageEnum.fromPackageName(packageName)?.huaweiAppId ?: ""}"
            } else {
                "market://details?id=$packageName"
            }
        } else {
            // The xiaomi market deeplink is signed by the server
            val networkCall: NetworkCall = PostNetworkCall(
                NetworkCallParams(
                    "${BaseValue.baseHost}/base/market/sign/deeplink/xiaomi",
                    mapOf(
                        "appClientId" to "com.dorrerix.musictheory",
                        "detailStyle" to "1",
                        "targetPackageName" to packageName,
                        "senderPackageName" to this@jumpToMarket.packageName
                    ),
                    true,
                    false
                )
            )
            // Bridges the callback-based OkHttp enqueue into a suspend call that resumes with the
            // parsed map or throws.
            val result = suspendCancellableCoroutine<Map<*, *>> { continuation ->
                try {
                    val okHttpCall = networkCall.createCall()
                    // Callbacks run on an OkHttp thread; resuming the continuation hands the
                    // result back to the main-dispatcher coroutine.
                    okHttpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // A 500 is let through on purpose so its body can be checked for a
                            // structured error; any other non-2xx code fails with the status
                            // message.
                            if (!response.isSuccessful && response.code() != 500) {
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                                return
                            }
                            try {
                                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                val requestUrl = response.request().url()
                                val body = response.body()?.string() ?: ""
                                if (body.isEmpty()) {
                                    throw NetworkException("response 数据为空")
                                }
                                // A 500 whose body is not a JSON object carrying an error becomes
                                // a generic ServerException; otherwise handleError processes it,
                                // which may show a toast when extra.showToast is set.
                                if (response.code() == 500) {
                                    if (!body.isJSONObject() || !HandleResponseUtil.hasError(JSONObject(body))) {
                                        throw ServerException("服务器错误", 500)
                                    }
                                    HandleResponseUtil.handleError(body, extra.showToast, requestUrl)
                                } else if (body.isJSONObject()) {
                                    HandleResponseUtil.handleError(body, extra.showToast, requestUrl)
                                }
                                val data: Map<*, *>
                                // Secure responses carry a signed, encrypted data field; the sign
                                // must verify before decryption is attempted.
                                if (extra.security) {
                                    val json = JSONObject(body)
                                    val sign = json.optString("sign")
                                    val securityData = json.optString("data")
                                    if (!SecurityUtil.checkSign(securityData, sign)) {
                                        throw ServerException("服务器错误", 500)
                                    }
                                    val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                    // The decrypted payload must echo the request id held in
                                    // networkCall.extra, or the response is rejected as a server
                                    // error.
                                    if (decrypted.optString("qzRequestId") != extra.requestId) {
                                        throw ServerException("服务器错误", 500)
                                    }
                                    val content = decrypted.optString("data")
                                    data = MoshiUtil.create().adapter(Map::class.java).fromJson(content)
                                        ?: throw ParseDataException("moshi fromJson return null json: $content")
                                } else {
                                    val adapter = MoshiUtil.create().adapter(Map::class.java)
                                    val json = JSONObject(body)
                                    // A body such as {"data":{"deeplink":"x"}} is parsed from its
                                    // inner data string; if data is absent or JSON null the whole
                                    // body is parsed as the map.
                                    val content = if (!json.isNull("data")) json.optString("data") else body
                                    data = adapter.fromJson(content)
                                        ?: throw ParseDataException("moshi fromJson return null content: $body")
                                }
                                Timber.d("okhttp result :$data")
                                continuation.resume(data)
                            } catch (e: Exception) {
                                // Any failure while reading or parsing is logged and rethrown
                                // through the continuation, so the coroutine sees the original
                                // exception type.
                                Network.log(e.toStackTraceString())
                                continuation.resumeWithException(e)
                            }
                        }
                    })
                    // Registered after enqueue; cancelling the coroutine cancels the in-flight
                    // HTTP request unless it is already cancelled.
                    continuation.invokeOnCancellation {
                        if (!okHttpCall.isCanceled()) {
                            okHttpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Errors thrown while creating or enqueuing the call are wrapped as
                    // NetworkException with the original message.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }
            // The signed link is read from the deeplink key of the parsed response map.
            result["deeplink"] as String?
        }
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    // NEW_TASK is needed because the receiver may be a non-activity Context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        } catch (e: ActivityNotFoundException) {
            // When no activity handles the URI, the user gets a toast and a custom crash event
            // records which store path was taken.
            toast("您的手机没有安装Android应用市场")
            DorrerixCrash.customException(
                Exception(
                    "跳转应用市场失败，是否跳转小米市场：$xiaomiMarketEnable",
                    e
                )
            )
        }
    }
}

/**
 * The rating prompt targets this app's own package, so confirming opens the store page for the
 * current app.
 */
fun Context.goFavorableComment() {
    CommonConfirmDialog(
        this,
        title = "给个五星好评犒劳下程序员小哥哥可以吗？",
        confirmStr = "没问题",
        cancelStr = "先不了",
        clickConfirm = {
            jumpToMarket(packageName)
        },
    ).show()
}

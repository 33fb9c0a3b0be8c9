/*
 * Sends app-session, client-info, push-token, logout and popup requests to the backend, and shows
 * a popup that the server describes. Each request goes through awaitCall, which enqueues an OkHttp
 * call and suspends until the given response callback resumes it. A cancelled coroutine hands the
 * call to the matching cancel handler. The entry points appStart, appStop, uploadPushToken,
 * uploadBaseValue and reportPopup launch their work on GlobalScope through launchSafe and return
 * at once. appStart stores a start time and session id in BaseValue, and appStop reads them back;
 * appStop sends nothing unless both are stored. A warm appStart also flushes client info, but only
 * when the installed-apps string differs from lastUploadBaseValue.
 */
package com.dorrerix.sdk.common

import android.content.Context
import android.os.Build
import com.dorrerix.base.BaseValue
import com.dorrerix.base.ui.PrivacyAgreementDialog
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.base.utils.PackageInstalledUtil
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.crash.DorrerixCrash
import com.dorrerix.network.Network
import com.dorrerix.router.RouterPush
import com.dorrerix.router.routerSource
import com.dorrerix.sdk.common.dialog.PopupDialog
import com.dorrerix.sdk.common.entity.AppStartEntity
import com.dorrerix.sdk.common.entity.PopupButtonEntity
import com.dorrerix.sdk.common.entity.PopupEntity
import com.dorrerix.sdk.common.entity.PopupTypeEnum
import com.dorrerix.sdk.common.manager.ActivityLifecycleManager
import com.dorrerix.sdk.common.push.PushUtil
import kotlinx.coroutines.GlobalScope
import kotlin.jvm.JvmStatic
import timber.log.Timber
import androidx.core.app.NotificationManagerCompat
import com.dorrerix.network.NetworkException
import com.dorrerix.network.call.GetNetworkCall
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

object CommonNetwork {

    /**
     * Evaluated once, on first access, through HasRouterUtil(). handlePopupAction reads it to
     * choose between PushUtil and RouterPush for SCHEME buttons.
     */
    private val hasRouterUtil: Boolean by lazy {
        HasRouterUtil()
    }

    /**
     * Holds the appInstalls string from the last successful warm-start upload. It lives only in
     * memory, so every new process uploads again on its first warm start.
     */
    internal var lastUploadBaseValue: String? = ""

    fun uploadPushToken(context: Context) {
        GlobalScope.launchSafe {
            uploadPushTokenTask(context)
        }
    }

    fun uploadBaseValue(context: Context) {
        GlobalScope.launchSafe {
            uploadBaseValueTask(context)
        }
    }

    /**
     * Returns quietly when privacy consent or the login token is missing. A missing activity or
     * device id is thrown as a RuntimeException and handled by the catch block below.
     */
    private suspend fun uploadBaseValueOnWarm() {
        try {
            if (!PrivacyAgreementDialog.isAgreedPrivacy()) {
                return
            }
            val activity = ActivityLifecycleManager.currentActivity
                ?: throw RuntimeException("activity 为空，检查是否调用了ActivityLifecycleManager.init")
            if (BaseValue.getToken().isEmpty()) {
                return
            }
            if (BaseValue.getDeviceId().isEmpty()) {
                throw RuntimeException("deviceId 为空，检查是否调用了BaseValue.initDeviceId()")
            }

            val clientInfo = getClientInfo(activity)
            val appInstalls = clientInfo["appInstalls"]?.toString()
            // A first warm start always uploads; a later one with the same installed-app string is
            // skipped. awaitCall throws before lastUploadBaseValue is set, so a failed upload
            // leaves the old value and the next warm start tries again.
            if (lastUploadBaseValue.isNullOrEmpty() || appInstalls != lastUploadBaseValue){
                awaitCall(
                    PostNetworkCall(NetworkCallParams("${Network.baseUrl}/base/client/warm/app/flush/client", clientInfo, true, false)),
                    ::UploadBaseValueOnWarmCallback, ::UploadBaseValueOnWarmCancelHandler
                )
                lastUploadBaseValue = appInstalls
            }
        } catch (e: Exception) {
            // Debug builds rethrow so the problem shows up. Other builds report it through
            // DorrerixCrash.customException and swallow it.
            if (BaseValue.isDebug()) {
                throw e
            }
            DorrerixCrash.customException(e)
        }
    }

    /**
     * clientId joins deviceId and appPackage. For example, device id "abc" and app name "demo"
     * give appPackage "demo_android" and clientId "abc_demo_android". "os" pairs Build.DEVICE with
     * the SDK level.
     */
    internal fun getClientInfo(context: Context): Map<String, Any> {
        val deviceId = BaseValue.getDeviceId()
        val appPackage = "${BaseValue.getAppName()}_android"
        return mapOf(
            "deviceId" to deviceId,
            "clientId" to deviceId + "_" + appPackage,
            "appPackage" to appPackage,
            "ver" to BaseValue.getVersion(),
            "channel" to BaseValue.getChannel(),
            "os" to "${Build.DEVICE}_${Build.VERSION.SDK_INT}",
            "dm" to Build.MODEL,
            "deviceName" to Build.BRAND,
            "deviceType" to BaseValue.getDeviceType(),
            "timezone" to BaseValue.getTimeZone(),
            "appInstalls" to PackageInstalledUtil.getInstalledApps(context)
        )
    }

    suspend fun showPopupDialog(
        context: Context,
        openMini: ((ghId: String, path: String) -> Unit)? = null,
        openCustomer: (() -> Unit)? = null
    ) {
        // The awaited result is cast to PopupEntity, so a result of any other type throws
        // ClassCastException out of this function.
        val popupEntity = awaitCall(GetNetworkCall(NetworkCallParams("${Network.baseUrl}/base/notification/text/v2", emptyMap(), true, false)), ::PopupDialogCallback, ::PopupDialogCancelHandler) as PopupEntity
        Timber.d("popupEntity," + popupEntity.toString())
        // A popup is shown only with a non-empty id and at least one button. The first button
        // drives cancel and the last drives confirm; with one button they are the same entry.
        // PopupDialog takes the right text before the left.
        if (popupEntity.id.isNotEmpty() && popupEntity.buttons.isNotEmpty()) {
            val leftButtonInfo = popupEntity.buttons.first()
            val rightButtonInfo = popupEntity.buttons.last()
            val popupDialog = PopupDialog(
                context,
                popupEntity.title,
                popupEntity.content,
                rightButtonInfo.text,
                leftButtonInfo.text,
                popupEntity.buttons.size > 1,
                popupEntity.closeAble,
                PopupCancelAction(context, leftButtonInfo, openMini, openCustomer, popupEntity),
                PopupConfirmAction(context, rightButtonInfo, openMini, openCustomer, popupEntity)
            )
            popupDialog.show()
            // Reports the display with action 0 in the background once show() has been called.
            reportPopup(popupEntity.id, 0)
        }
    }

    internal fun handlePopupAction(
        context: Context,
        buttonInfo: PopupButtonEntity,
        openMini: ((ghId: String, path: String) -> Unit)?,
        openCustomer: (() -> Unit)?
    ) {
        when (buttonInfo.type) {
            PopupTypeEnum.SCHEME -> {
                // Without the router, the action string goes to PushUtil. Otherwise it is routed
                // through RouterPush with the source tag "Homepage_PopupDialog".
                if (!hasRouterUtil) {
                    PushUtil.push(context, buttonInfo.action)
                } else {
                    RouterPush.push(context.routerSource("Homepage_PopupDialog"), buttonInfo.action)
                }
            }

            PopupTypeEnum.CLOSEAPP -> {
                // Ends the app's own process immediately, so nothing after this runs.
                android.os.Process.killProcess(android.os.Process.myPid())
            }

            PopupTypeEnum.WXMINI -> {
                // The action must be a JSON object of strings. For example,
                // {"ghId":"g","path":"p"} calls openMini("g","p"). Bad JSON, a missing ghId or a
                // missing path does nothing.
                val map = MoshiUtil.fromJson<Map<String, String>>(buttonInfo.action)
                if (map != null) {
                    val ghId = map["ghId"]
                    if (ghId != null) {
                        val path = map["path"]
                        if (path != null) {
                            openMini?.invoke(ghId, path)
                        }
                    }
                }
            }

            PopupTypeEnum.WXCUSTOMER -> {
                openCustomer?.invoke()
            }

            else -> {}
        }
    }

    /**
     * Fire-and-forget: the caller does not wait for, or learn the result of, reportPopupRequest.
     */
    internal fun reportPopup(id: String, action: Int) {
        GlobalScope.launchSafe {
            reportPopupRequest(id, action)
        }
    }

    @JvmStatic
    fun appStart(coldBoot: Boolean) {
        GlobalScope.launchSafe {
            // The time is captured before the request so that the stored app_start_time equals the
            // startTime that was sent.
            val appStartTime = System.currentTimeMillis()
            val param = hashMapOf<String, Any>(
                "startTime" to appStartTime,
                "coldBoot" to coldBoot
            )

            // A warm start attaches the stored cold-boot session id, when there is one, to link it
            // to that session.
            if (!coldBoot) {
                val coldBootSessionId = BaseValue.get("app_cold_boot_session_id", "")
                if (coldBootSessionId.isNotEmpty()) {
                    param["coldBootSessionId"] = coldBootSessionId
                }
            }

            // Cold starts, warm starts and appStop all post to the same /base/client/session path.
            // The result is cast to AppStartEntity.
            val appStartEntity = awaitCall(PostNetworkCall(NetworkCallParams("${Network.baseUrl}/base/client/session", param, true, false)), ::AppStartCallback, ::AppStartCancellation) as AppStartEntity

            // These are saved only after the request returns. A failure throws before this point
            // and keeps the previous values.
            BaseValue.save("app_start_time", appStartTime)
            BaseValue.save("app_session_id", appStartEntity.sessionId)

            // app_cold_boot_session_id is replaced only on a cold boot. Warm starts keep using the
            // one from the latest cold boot.
            if (coldBoot) {
                BaseValue.save("app_cold_boot_session_id", appStartEntity.sessionId)
            }

            if (!coldBoot) {
                uploadBaseValueOnWarm()
            }
        }
    }

    @JvmStatic
    fun appStop() {
        // The stored values are read on the caller's thread. Only the request itself runs in the
        // background.
        val appStartTime = BaseValue.get("app_start_time", 0L)
        val appSessionId =BaseValue.get("app_session_id", "")
        // Nothing is sent until appStart has saved both a start time and a session id.
        if (appStartTime == 0L || appSessionId.isEmpty()) {
            return
        }
        val param = hashMapOf<String, Any>(
            "startTime" to appStartTime,
            "endTime" to System.currentTimeMillis(),
            "sessionId" to appSessionId,
        )

        val coldBootSessionId = BaseValue.get("app_cold_boot_session_id", "")
        if (coldBootSessionId.isNotEmpty()) {
            param["coldBootSessionId"] = coldBootSessionId
        }

        GlobalScope.launchSafe {
            awaitCall(PostNetworkCall(NetworkCallParams("${Network.baseUrl}/base/client/session", param, true, false)), ::AppStopCallback, ::AppStopCancellation)
        }
    }
    /**
     * 已废弃，请使用 [com.dorrerix.sdk.common.account.AccountUtil.logoutV2]
     */
    @Deprecated("", ReplaceWith("AccountUtil.logoutV2(ticket)", "import com.dorrerix.sdk.common.account.AccountUtil"))
    suspend fun logout(ticket: String) {
        awaitCall(
            PostNetworkCall(NetworkCallParams("/user/close/account", mapOf("ticket" to ticket), true, false)),
            ::LogoutCallback, ::LogoutCancelHandler
        )
    }

    /**
     * Sends the call and suspends until [callback] (this package's response callback for the
     * request) resumes it. Cancelling the coroutine hands the OkHttp call to [cancellation].
     */
    private suspend fun <T> awaitCall(
        networkCall: NetworkCall,
        callback: (CancellableContinuation<T>, NetworkCall) -> Callback,
        cancellation: (Call) -> (Throwable?) -> Unit
    ): T = suspendCancellableCoroutine { continuation ->
        try {
            // If createCall or enqueue throws, the catch block resumes with NetworkException and
            // no cancel handler is registered. The handler is attached only after the call is
            // enqueued.
            val call = networkCall.createCall()
            call.enqueue(callback(continuation, networkCall))
            continuation.invokeOnCancellation(cancellation(call))
        } catch (e: Exception) {
            // Failures while building or enqueuing the request are reported as NetworkException
            continuation.resumeWithException(NetworkException(e.message ?: ""))
        }
    }

    /**
     * 上传推送Token到服务器
     */
    private suspend fun uploadPushTokenTask(context: Context) {
        // Returns without any request when either the push token or the login token is empty.
        coroutineScope {
            val pushToken = BaseValue.pushToken
            val authToken = BaseValue.token

            Timber.d("uploadPushToken $pushToken")

            if (pushToken.isEmpty() || authToken.isEmpty()) return@coroutineScope

            val url = Network.baseUrl + "/base/pushtoken"
            val params = mapOf(
                "pushToken" to pushToken,
                "pushTokenType" to 2,
                "pushenable" to NotificationManagerCompat.from(context).areNotificationsEnabled(),
            )

            val networkCall: NetworkCall = PostNetworkCall(
                NetworkCallParams(
                    url = url,
                    params = params,
                    security = true
                )
            )

            // Any HTTP response, error statuses included, resumes normally once its body is
            // closed. Only an OkHttp IOException fails the coroutine.
            suspendCancellableCoroutine<Unit> { continuation ->
                try {
                    val httpCall = networkCall.createCall()
                    httpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            response.close()
                            continuation.resume(Unit)
                        }
                    })
                    continuation.invokeOnCancellation(UploadPushTokenCancelHandler(httpCall))
                } catch (e: Exception) {
                    // Failures while building or enqueuing the request are reported as NetworkException
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }
        }
    }
}

/*
 * Runs the captcha check for a scene by signing and posting an init request. Depending on the
 * returned type, it then reports a ticket directly, posts a verify request, or opens a web page
 * for the user. The success callback is kept in the shared captchaSuccess field, which captcha
 * sets at the start and verify reads later, so a newer captcha call replaces the callback of one
 * still running. Both requests suspend the caller until their OkHttp callback resumes it, and
 * cancelling the coroutine cancels the HTTP call.
 */
package com.dorrerix.sdk.common.captha

import android.content.Context
import android.content.Intent
import com.dorrerix.base.BaseValue
import com.dorrerix.network.NetworkException
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.sdk.common.captha.entity.CaptchaInitEntity
import com.dorrerix.sdk.common.captha.entity.CaptchaVerifyEntity
import com.dorrerix.sdk.common.captha.web.SecurityWebViewActivity
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resumeWithException

object CaptchaUtil {

    private const val LOGTAG = "CaptchaUtilLog"

    /**
     * Chooses which of two host names url uses, and since it is read on every url access, a change
     * affects only later requests.
     */
    var isQuthing = true

    private val host: String
        get() {
            return when {
                isQuthing -> "quthing"
                else -> "xixitime"
            }
        }

    /**
     * Recomputed on each access from BaseValue.isHostDebug and host, giving a base ending in a
     * slash that captcha/init and captcha/verify are appended to.
     */
    private val url: String
        get() {
            val headString: String = if (BaseValue.isHostDebug) {
                "https://security-d."
            } else "https://security."
            return headString + host + ".com/"
        }

    var captchaSuccess: (String) -> Unit = {}


    /**
     * 安全验证入口
     *
     * scene：验证场景
     *
     * params：附加给安全Sdk的参数，非空时加入签名请求
     *
     * success：(String)->Unit, 回调，验证成功后返回ticket
     * */
    suspend fun captcha(
        context: Context, scene: String, params: String = "", success: (String) -> Unit
    ) {
        // Stored before any request so that verify, which takes no success parameter, can still
        // deliver its ticket.
        captchaSuccess = success
        val map = mutableMapOf<String, String>()
        map["scene"] = scene
        map["timestamp"] = System.currentTimeMillis().toString()
        if (params.isNotEmpty()) {
            map["params"] = params
        }
        // The signature covers scene and timestamp, plus params only when it is non-empty, and
        // sign itself is added afterwards, so it is not part of its own input.
        val signResult = SecurityUtil.sign(map)
        Timber.d("$LOGTAG signResult :${signResult}  ${Thread.currentThread().name}")
        map["sign"] = signResult
        Timber.d("$LOGTAG,captcha 1")
        val networkCall: NetworkCall =
            PostNetworkCall(NetworkCallParams(url + "captcha/init", map, true, false))
        // invokeOnCancellation ties coroutine cancellation to call.cancel(). If createCall throws,
        // the continuation is resumed with a NetworkException instead, and captcha rethrows it.
        val result = suspendCancellableCoroutine<CaptchaInitEntity> { continuation ->
            try {
                val call = networkCall.createCall()
                call.enqueue(CaptchaInitCallback(continuation, networkCall))
                continuation.invokeOnCancellation { call.cancel() }
            } catch (e: Exception) {
                continuation.resumeWithException(NetworkException(e.message ?: ""))
            }
        }
        // Types other than 0, 1 and 4 fall through silently and never call success, and the same
        // happens for type 0 when its ticket is empty.
        when (result.type) {
            0 -> {
                /**
                 * 0，放行，不需要走交互
                 */
                if (result.ticket.isNotEmpty()) {
                    captchaSuccess(result.ticket)
                }
            }
            1 -> {
                /**
                 * 1，验证码服务
                 */
                val initResult = result
                val captchaId = initResult.captchaId
                val rawContent = initResult.rawContent
                verify(captchaId, rawContent)
            }
            4 -> {
                /**
                 * 4，默认挑战验证方式,跳转webView
                 */
                val rawContent = result.rawContent
                // An empty rawContent ends the call with no page and no callback; otherwise the
                // page URL travels in the extra_web_view_url extra.
                if (rawContent.isEmpty()) return
                val intent = Intent(context, SecurityWebViewActivity::class.java).apply {
                    putExtra("extra_web_view_url", rawContent)
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * recognizeContent需要解密
     * */
    private suspend fun verify(captchaId: String, recognizeContent: String) {
        Timber.d("$LOGTAG,verify start")
        // The rawContent from the init reply is decrypted before it is sent, and the verify body
        // carries only captchaId and the decrypted text, with no timestamp or sign.
        val content = SecurityUtil.decryptString(recognizeContent)
        val postContent = mapOf(
            "captchaId" to captchaId,
            "recognizeContent" to content
        )
        Timber.d("$LOGTAG,verify 1")
        val networkCall: NetworkCall =
            PostNetworkCall(NetworkCallParams(url + "captcha/verify", postContent, true, false))
        val result = suspendCancellableCoroutine<CaptchaVerifyEntity> { continuation ->
            try {
                val call = networkCall.createCall()
                call.enqueue(CaptchaVerifyCallback(continuation, networkCall))
                continuation.invokeOnCancellation { call.cancel() }
            } catch (e: Exception) {
                continuation.resumeWithException(NetworkException(e.message ?: ""))
            }
        }
        Timber.d("$LOGTAG,verify 2")
        // Unlike type 0 in captcha, the ticket is passed on even when empty, while any request
        // failure propagates out of verify and then out of captcha.
        captchaSuccess(result.ticket)
    }
}

/*
 * Asks the server whether the app's current distribution channel is under advanced review, and
 * caches the answer in one in-memory flag. check() builds a GET request carrying the channel and
 * turns the OkHttp callback into a suspend call. It then validates the body, parses it into
 * CheckVersion and stores its advanced field. The per-channel query functions return that flag
 * only when their fixed channel name equals the app's channel. Until check() succeeds they return
 * false.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.sdk.common.utils

import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.GetNetworkCall
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallExtra
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

object StoreReviewUtil {

    /**
     * Starts false. Only check() writes it and only isCheck(channel) reads it, with no
     * synchronization between the network callback's resume and the readers.
     */
    private var isCheck = false

    suspend fun check() {
        try {
            val networkCall: NetworkCall = GetNetworkCall(
                NetworkCallParams(
                    BaseValue.baseHost + "/app/version/advanced",
                    mapOf("channel" to BaseValue.getChannel()),
                    true,
                    false
                )
            )
            // Suspends until the callback resumes the continuation. Each path in the callback
            // resumes it exactly once, with either a parsed result or an exception.
            val version = suspendCancellableCoroutine<CheckVersion> { continuation ->
                try {
                    val httpCall = networkCall.createCall()
                    httpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: " + response.code())
                            val extra: NetworkCallExtra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: " + response.code())
                            // A 500 is let through so that its body's error payload can go through
                            // HandleResponseUtil. Any other unsuccessful code, such as 404, fails
                            // at once with the status message. The response is closed here because
                            // its body is never read on this path.
                            if (!response.isSuccessful && response.code() != 500) {
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                                return
                            }
                            try {
                                Timber.d("networklog handleResponse response code: " + response.code() + " body: " + response.body())
                                val url = response.request().url()
                                val body = response.body()?.string() ?: ""
                                if (body.isEmpty()) {
                                    throw NetworkException("response \u6570\u636e\u4e3a\u7a7a")
                                }
                                if (response.code() == 500) {
                                    // A 500 whose body is not a JSON object, or has no error
                                    // according to hasError, becomes a ServerException with code
                                    // 500.
                                    if (!isJSONObject(body) || !HandleResponseUtil.hasError(JSONObject(body))) {
                                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                    }
                                    HandleResponseUtil.handleError(body, extra.showToast, url)
                                } else if (isJSONObject(body)) {
                                    HandleResponseUtil.handleError(body, extra.showToast, url)
                                }
                                // In the security branch, the sign is checked over the raw data
                                // string before decryption. The decrypted request id must then
                                // equal this call's extra.requestId, or parsing is refused.
                                val result: CheckVersion = if (extra.security) {
                                    // Signed and encrypted payload: verify the sign and request id before parsing
                                    val json = JSONObject(body)
                                    val sign = json.optString("sign")
                                    val securityData = json.optString("data")
                                    if (!SecurityUtil.checkSign(securityData, sign)) {
                                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                    }
                                    val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                    if (decrypted.optString("qzRequestId") != extra.requestId) {
                                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                    }
                                    val data = decrypted.optString("data")
                                    MoshiUtil.create().adapter(CheckVersion::class.java).fromJson(data)
                                        ?: throw ParseDataException("moshi fromJson return null json: $data")
                                } else {
                                    val adapter = MoshiUtil.create().adapter(CheckVersion::class.java)
                                    val json = JSONObject(body)
                                    // Parses the data field when it is present and not null,
                                    // otherwise the whole body. For example, {"data":{...}} yields
                                    // the inner object, while a body with no data key is parsed
                                    // as-is.
                                    val content = if (!json.isNull("data")) json.optString("data") else body
                                    adapter.fromJson(content)
                                        ?: throw ParseDataException("moshi fromJson return null content: $body")
                                }
                                Timber.d("okhttp result :$result")
                                continuation.resume(result)
                            } catch (e: Exception) {
                                Network.log(e.toStackTraceString())
                                continuation.resumeWithException(e)
                            }
                        }
                    })
                    // Registered after enqueue, so cancelling the coroutine also cancels the
                    // in-flight HTTP call.
                    continuation.invokeOnCancellation {
                        if (!httpCall.isCanceled()) {
                            httpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown by createCall or enqueue are wrapped as NetworkException,
                    // carrying the message or an empty string.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }
            Timber.d("StoreReviewUtil $version")
            isCheck = version.advanced
        } catch (e: Exception) {
            // Cancellation is rethrown so the caller's coroutine scope still sees it. Every other
            // failure is dropped, and the flag keeps whatever value it had before.
            if (e is CancellationException) throw e
        }
    }

    /**
     * The flag only applies to the app's own channel. A query for any other channel name returns
     * false whatever the server answered.
     */
    private fun isCheck(channel:String) =  if (channel == BaseValue.getChannel()) {
        isCheck
    } else false


    /**
     * Each of these wrappers passes one fixed channel literal to isCheck(channel).
     */
    fun isVivoCheck() = isCheck("vivo")
    fun isHuaweiCheck() = isCheck("huawei")
    fun isOppoCheck() = isCheck("oppo")
    fun isXiaomiCheck() = isCheck("xiaomi")
    fun isYingyongbaoCheck() = isCheck("yingyongbao")
    fun isBubugaoCheck() = isCheck("bubugao")
}

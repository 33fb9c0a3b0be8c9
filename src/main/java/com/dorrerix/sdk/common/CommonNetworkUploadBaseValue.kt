/*
 * Uploads this client's info to the server's /base/client endpoint, but only when a token exists,
 * and suspends until the OkHttp callback resumes the coroutine. A failed response rejects the
 * upload, except a 500 whose body is an error JSON. A secured response is checked by signature and
 * request ID, then decrypted and parsed. Only when the upload resumes normally is the appInstalls
 * value of the sent map saved as CommonNetwork.lastUploadBaseValue.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.sdk.common

import android.content.Context
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.security.SecurityUtil
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException

internal suspend inline fun uploadBaseValueTask(context: Context) {
    // With an empty token the function returns before any request, so lastUploadBaseValue keeps
    // its old value.
    if (BaseValue.getToken()
            .isEmpty()
    ) {
        return
    }
    val deviceId = BaseValue.getDeviceId()
    // The empty deviceId check throws only in debug builds; other builds go on and upload without
    // it.
    if (BaseValue.isDebug()) {
        if (deviceId.isEmpty()) {
            throw RuntimeException("deviceId 为空，检查是否调用了BaseValue.initDeviceId()")
        }
    }
    // The same map is both the POST body and the source of appInstalls saved after success.
    val map = CommonNetwork.getClientInfo(context)

    val netCall: NetworkCall =
        PostNetworkCall(NetworkCallParams("${Network.baseUrl}/base/client", map, true, false))
    // Any exception resumed here propagates out of uploadBaseValueTask, so the save at the end is
    // skipped on every failure path.
    suspendCancellableCoroutine<Any> { cancellableContinuation ->
        try {
            val callTemp = netCall.createCall()
            callTemp.enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    Timber.d("networklog onFailure")
                    cancellableContinuation.resumeWithException(NetworkException(e.message ?: ""))
                }

                override fun onResponse(call: Call, response: Response) {
                    Timber.d("networklog onResponse code: ${response.code()}")
                    val extra = netCall.extra
                    Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                    // A 500 is let through so its body can still be handled as an error JSON; for
                    // example, a 404 closes the response and fails with the status message, while
                    // a 500 goes on to parsing.
                    if (!response.isSuccessful && response.code() != 500) {
                        response.close()
                        cancellableContinuation.resumeWithException(NetworkException(response.message()))
                        return
                    }
                    try {
                        Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                        val url = response.request().url()
                        val content = response.body()?.string() ?: ""
                        val result: Any
                        if (content.isEmpty()) {
                            result = Any()
                        } else {
                            if (response.code() == 500) {
                                // A 500 whose body is not a JSON object, or whose JSON does not
                                // pass hasError, fails as a ServerException.
                                if (!isJSONObject(content) || !HandleResponseUtil.hasError(JSONObject(content))) {
                                    throw ServerException("服务器错误", 500)
                                }
                                HandleResponseUtil.handleError(content, extra.showToast, url)
                            } else if (isJSONObject(content)) {
                                HandleResponseUtil.handleError(content, extra.showToast, url)
                            }
                            // Only secured responses are decoded; otherwise the body is read but
                            // the result is a plain Any placeholder.
                            if (extra.security) {
                                // 加密响应：校验签名与请求 ID 后解密出 data
                                val json = JSONObject(content)
                                val sign = json.optString("sign")
                                val securityData = json.optString("data")
                                if (!SecurityUtil.checkSign(securityData, sign)) {
                                    throw ServerException("服务器错误", 500)
                                }
                                val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                // The decrypted request ID must equal extra.requestId, tying the
                                // response to this exact call.
                                if (decrypted.optString("qzRequestId") != extra.requestId) {
                                    throw ServerException("服务器错误", 500)
                                }
                                val data = decrypted.optString("data")
                                result = MoshiUtil.create().adapter(Any::class.java).fromJson(data)
                                    ?: throw ParseDataException("moshi fromJson return null json: $data")
                            } else {
                                result = Any()
                            }
                            Timber.d("okhttp result :$result")
                        }
                        cancellableContinuation.resume(result)
                    } catch (e: Exception) {
                        Network.log(e.toStackTraceString())
                        cancellableContinuation.resumeWithException(e)
                    }
                }
            })

            // 设置一个回调函数，当协程被取消时执行
            cancellableContinuation.invokeOnCancellation {
                // Cancelling the coroutine also cancels the in-flight OkHttp call.
                if (!callTemp.isCanceled()) {
                    callTemp.cancel()
                }
            }

        } catch (e: Exception) {
            // If creating or enqueuing the call throws, the error is wrapped as a
            // NetworkException.
            cancellableContinuation.resumeWithException(NetworkException(e.message ?: ""))
        }
    }
    //上传成功则保存 base_value
    CommonNetwork.lastUploadBaseValue = map["appInstalls"]?.toString()
}

/*
 * Turns the OkHttp reply to a captcha verify POST into a CaptchaVerifyEntity and resumes the
 * coroutine suspended in CaptchaUtil.verify, either with that entity or with an exception. It
 * follows the same rules as CaptchaInitCallback: only 2xx and 500 replies are read, JSON bodies
 * pass through HandleResponseUtil, and extra.security chooses between a signed, encrypted envelope
 * and a plain body. For each enqueued call, OkHttp invokes one of onFailure or onResponse, so the
 * continuation is resumed once.
 */
package com.dorrerix.sdk.common.captha

import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.sdk.common.captha.entity.CaptchaVerifyEntity
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CaptchaVerifyCallback(
    private val continuation: CancellableContinuation<CaptchaVerifyEntity>,
    private val networkCall: NetworkCall,
) : Callback {
    override fun onFailure(
        call: Call,
        e: IOException
    ) {
        Timber.d("networklog onFailure")
        // IOExceptions such as timeouts or a cancelled call end here, and a null message is
        // replaced by an empty one.
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(
        call: Call,
        response: Response
    ) {
        Timber.d("networklog onResponse code: ${response.code}")
        val extra = networkCall.extra
        Timber.d("networklog HandleResponseUtil handle code: ${response.code}")
        // Status codes other than 2xx and 500 end here. Closing the response frees its connection
        // because the body is never read, and the reason phrase becomes the exception message.
        if (!(response.isSuccessful || response.code == 500)) {
            response.close()
            continuation.resumeWithException(NetworkException(response.message))
            return
        }
        try {
            Timber.d("networklog handleResponse response code: ${response.code} body: ${response.body}")
            val requestUrl = response.request.url
            // The body is consumed by string(), so later steps work only on content, and both a
            // null body and empty text throw NetworkException.
            val content = response.body?.string() ?: ""
            if (content.isEmpty()) {
                throw NetworkException("response 数据为空")
            }
            // For a 500, a body that is not a JSON object, or one in which
            // HandleResponseUtil.hasError finds no error, throws ServerException with code 500.
            if (response.code == 500) {
                if (!content.isJSONObject() || !HandleResponseUtil.hasError(JSONObject(content))
                ) {
                    throw ServerException("服务器错误", 500)
                }
                HandleResponseUtil.handleError(content, extra.showToast, requestUrl)
            } else if (content.isJSONObject()) {
                HandleResponseUtil.handleError(content, extra.showToast, requestUrl)
            }
            // For secured replies, sign is checked over the still-encrypted data string, and the
            // decrypted JSON must echo extra.requestId as qzRequestId. Only its inner data text is
            // parsed, and a failed check or a mismatched id throws ServerException 500.
            val result =
                if (extra.security) {
                    val jsonObject = JSONObject(content)
                    val sign = jsonObject.optString("sign")
                    val data = jsonObject.optString("data")
                    if (!SecurityUtil.checkSign(data, sign)) {
                        throw ServerException("服务器错误", 500)
                    }
                    val signData = SecurityUtil.decryptString(data) // JSON
                    val signDataJson = JSONObject(signData)
                    if (signDataJson.optString("qzRequestId") != extra.requestId) {
                        throw ServerException("服务器错误", 500)
                    }
                    val realContent = signDataJson.optString("data")
                    val adapter = MoshiUtil.create().adapter(CaptchaVerifyEntity::class.java)
                    adapter.fromJson(realContent)
                        ?: throw ParseDataException(
                            "moshi fromJson return null json: $realContent"
                        )
                } else {
                    val adapter = MoshiUtil.create().adapter(CaptchaVerifyEntity::class.java)
                    val jsonObject = JSONObject(content)
                    val jsonString =
                        if (!jsonObject.isNull("data")) {
                            jsonObject.optString("data")
                        } else {
                            content
                        }
                    // A null from Moshi, as for the JSON literal null, becomes ParseDataException.
                    adapter.fromJson(jsonString)
                        ?: throw ParseDataException(
                            "moshi fromJson return null content: $content"
                        )
                }
            Timber.d("okhttp result :$result")
            continuation.resume(result)
        } catch (e: Exception) {
            Network.log(e.toStackTraceString())
            continuation.resumeWithException(e)
        }
    }
}

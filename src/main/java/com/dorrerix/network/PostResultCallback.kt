/*
 * Bridges an asynchronous OkHttp request back into the coroutine waiting on it. Network errors and
 * statuses outside 2xx and 500 fail with a NetworkException. A 500 is inspected only so that a
 * JSON error body can be reported, and then it always fails with a ServerException. A successful
 * body is first offered to HandleResponseUtil. It then either passes signature, decryption and
 * request-id checks before Moshi parses its payload, or resolves to a bare Object. Every exception
 * thrown along the way is logged and resumed into the caller.
 */
package com.dorrerix.network

import com.squareup.moshi.JsonAdapter
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.call.NetworkCall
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
import kotlin.reflect.KClass

class PostResultCallback(private val continuation: CancellableContinuation<Any>, private val networkCall: NetworkCall) :
    Callback {

    /**
     * An IOException without a message still resumes the coroutine, with an empty NetworkException
     * text.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code}")
        val extra = networkCall.extra
        Timber.d("networklog HandleResponseUtil handle code: ${response.code}")
        // Status 500 is admitted together with 2xx so that a JSON error body can still reach
        // HandleResponseUtil before the call fails; every other status takes the final else
        // branch.
        if (response.isSuccessful || response.code == 500) {
            try {
                Timber.d("networklog handleResponse response code: ${response.code} body: ${response.body}")
                val url = response.request.url
                val responseBody = response.body
                // The body is consumed and closed by string(), so it cannot be read twice; the
                // text is kept in contentStr for every later step.
                val contentStr = responseBody?.string() ?: ""
                val result: Any
                // An empty 2xx body counts as success and resumes with a bare Object; an empty 500
                // fails below.
                if (contentStr.isEmpty() && response.code != 500) {
                    result = Object()
                } else {
                    if (contentStr.isEmpty()) {
                        throw NetworkException("response 数据为空")
                    }
                    if (response.code == 500) {
                        // Both 500 branches throw the same ServerException; they differ only in
                        // whether handleError sees the body first, which requires a JSON object
                        // that hasError accepts.
                        if (isJSONObject(contentStr) && HandleResponseUtil.hasError(JSONObject(contentStr))) {
                            HandleResponseUtil.handleError(contentStr, extra.showToast, url)
                            throw ServerException("服务器错误", 500)
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        // For a 2xx reply, any JSON-object body goes to handleError with the toast
                        // flag and URL; processing continues unless that call throws.
                        if (isJSONObject(contentStr)) {
                            HandleResponseUtil.handleError(contentStr, extra.showToast, url)
                        }
                    }
                    if (extra.security) {
                        val json = JSONObject(contentStr)
                        val sign = json.optString("sign")
                        // optString yields the text of data even when it holds a nested JSON
                        // value, so checkSign and decryptString always receive a string.
                        val data = json.optString("data")
                        if (!SecurityUtil.checkSign(data, sign)) {
                            throw ServerException("服务器错误", 500)
                        }

                        val decryptByAES = SecurityUtil.decryptString(data)
                        val innerJson = JSONObject(decryptByAES)
                        // The request id inside the decrypted payload must equal extra.requestId;
                        // if the call sent r1 and the payload says r2, the reply is refused as a
                        // server error.
                        if (innerJson.optString("qzRequestId") != extra.requestId) {
                            throw ServerException("服务器错误", 500)
                        }
                        val dataContentStr = innerJson.optString("data")
                        val moshi = MoshiUtil.create()
                        val dataAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)
                        // Only the inner data field is parsed, into Moshi's generic map, list or
                        // primitive form; a literal null payload raises ParseDataException.
                        result = dataAdapter.fromJson(dataContentStr)
                                ?: throw ParseDataException("moshi fromJson return null json: $dataContentStr")
                    } else {
                        // The result type is Any, so a plain object is returned without parsing the body
                        val resultClass: KClass<*> = Any::class
                        if (resultClass == Any::class) {
                            result = Object()
                        } else {
                            val moshi = MoshiUtil.create()
                            val eventsAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)
                            val json = JSONObject(contentStr)
                            val dataContentStr = if (!json.isNull("data")) {
                                json.optString("data")
                            } else {
                                contentStr
                            }
                            result = if (resultClass == String::class) {
                                dataContentStr
                            } else {
                                eventsAdapter.fromJson(dataContentStr)
                                        ?: throw ParseDataException("moshi fromJson return null content: $contentStr")
                            }
                        }
                    }

                    Timber.d("okhttp result :$result")
                }

                continuation.resume(result)
            } catch (e: Exception) {
                Network.log(e.toStackTraceString())
                continuation.resumeWithException(e)
            }
        } else {
            // The body is closed because it is never read on this path; the HTTP reason phrase is
            // passed on as the exception message.
            response.close()
            continuation.resumeWithException(NetworkException(response.message))
        }
    }
}

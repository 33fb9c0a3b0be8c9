/*
 * Adapts an OkHttp callback to a suspended coroutine. Transport failures and any status other than
 * 2xx or 500 resume the continuation with a NetworkException. A 500 always ends in a
 * ServerException, after HandleResponseUtil sees the body if it is a JSON error body. A 2xx JSON
 * body first goes to HandleResponseUtil.handleError; the body is then verified and decrypted
 * through SecurityUtil when extra.security is set, or answered with a plain Object otherwise.
 * Exceptions raised while processing are logged and passed to the continuation.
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

class PostCallback(private val continuation: CancellableContinuation<Any>, private val networkCall: NetworkCall) :
    Callback {

    /**
     * A null IOException message becomes an empty message, so the coroutine still resumes with a
     * NetworkException.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code}")
        // extra supplies showToast for error handling, security to choose the signed path, and
        // requestId to match the decrypted reply.
        val extra = networkCall.extra
        Timber.d("networklog HandleResponseUtil handle code: ${response.code}")
        if (response.isSuccessful || response.code == 500) {
            try {
                Timber.d("networklog handleResponse response code: ${response.code} body: ${response.body}")
                val url = response.request.url
                val responseBody = response.body
                // OkHttp's string() reads the whole body and closes it, so the text is read once
                // here and reused below; a missing body counts as empty.
                val contentStr = responseBody?.string() ?: ""
                val result: Any
                // An empty 2xx body is a success and yields a plain Object; an empty 500 fails below.
                if (contentStr.isEmpty() && response.code != 500) {
                    result = Object()
                } else {
                    if (contentStr.isEmpty()) {
                        throw NetworkException("response 数据为空")
                    }
                    if (response.code == 500) {
                        if (isJSONObject(contentStr) && HandleResponseUtil.hasError(JSONObject(contentStr))) {
                            HandleResponseUtil.handleError(contentStr, extra.showToast, url)
                            throw ServerException("服务器错误", 500)
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        if (isJSONObject(contentStr)) {
                            HandleResponseUtil.handleError(contentStr, extra.showToast, url)
                        }
                    }
                    // Secured replies are an outer JSON object holding sign and data; data is
                    // checked against sign before decryption, and a mismatch fails as a 500
                    // ServerException.
                    if (extra.security) {
                        val json = JSONObject(contentStr)
                        val sign = json.optString("sign")
                        val data = json.optString("data")
                        if (!SecurityUtil.checkSign(data, sign)) {
                            throw ServerException("服务器错误", 500)
                        }

                        val decryptByAES = SecurityUtil.decryptString(data)
                        val innerJson = JSONObject(decryptByAES)
                        // The decrypted inner object must echo this call's requestId under
                        // qzRequestId; for example, requestId r1 against an inner qzRequestId r2
                        // throws, which rejects a reply meant for another request.
                        if (innerJson.optString("qzRequestId") != extra.requestId) {
                            throw ServerException("服务器错误", 500)
                        }
                        val dataContentStr = innerJson.optString("data")
                        val moshi = MoshiUtil.create()
                        val dataAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)
                        // Moshi reads the inner data text into generic maps, lists, strings,
                        // numbers or booleans; a JSON null gives null, which becomes a
                        // ParseDataException.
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
            // The unread body is closed to release the connection; a 404, for example, resumes
            // with its status message as the NetworkException text.
            response.close()
            continuation.resumeWithException(NetworkException(response.message))
        }
    }
}

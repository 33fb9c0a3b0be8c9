/*
 * Turns an OkHttp response into the result of a suspended coroutine, steered by the settings in
 * the NetworkCall's extra. Transport failures and non-2xx codes other than 500 resume it with a
 * NetworkException, and a 500 always ends in a ServerException. Other bodies go through
 * HandleResponseUtil and are then either verified and decrypted or read directly before Moshi
 * decodes them. Every outcome resumes the continuation with a value or an exception.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.network

import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallExtra
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

class UploadCallback(private val continuation: CancellableContinuation<Any?>, private val networkCall: NetworkCall) : Callback {

    // Type the response data is decoded into
    private val resultClass: KClass<*> = Any::class

    /**
     * Transport I/O failures become a NetworkException; a null exception message becomes an empty
     * string.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(call: Call, response: Response){
        Timber.d("networklog onResponse code: ${response.code()}")
        val util = HandleResponseUtil
        val extra: NetworkCallExtra = networkCall.extra
        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
        // A 404, for example, closes the unread body and fails with the HTTP status message. A 500
        // falls through so its body can be checked for a server error.
        if (!response.isSuccessful && response.code() != 500) {
            response.close()
            continuation.resumeWithException(NetworkException(response.message()))
            return
        }
        try {
            Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            val url = response.request().url()
            // The body can be read only once; a missing body is treated like an empty one.
            val content = response.body()?.string() ?: ""
            val result: Any
            // An empty 2xx body is accepted only when no typed result is wanted. A bare Any is
            // returned then.
            if (content.isEmpty() && resultClass == Any::class && response.code() != 500) {
                result = Any()
            } else {
                if (content.isEmpty()) {
                    throw NetworkException("response \u6570\u636e\u4e3a\u7a7a")
                }
                // Both branches end in the same ServerException with code 500 and showToast false;
                // they differ only in whether handleError sees the body first.
                if (response.code() == 500) {
                    // A 500 is only handled when the body carries a server error
                    if (!isJSONObject(content) || !util.hasError(JSONObject(content))) {
                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500, false)
                    }
                    util.handleError(content, extra.showToast, url)
                    throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500, false)
                } else if (isJSONObject(content)) {
                    util.handleError(content, extra.showToast, url)
                }
                // In security mode the outer JSON must hold a sign over its data string. The
                // signature is checked before decrypting, and a mismatch ends in the same
                // ServerException.
                if (extra.security) {
                    val json = JSONObject(content)
                    val sign = json.optString("sign")
                    val securityData = json.optString("data")
                    if (!SecurityUtil.checkSign(securityData, sign)) {
                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500, false)
                    }
                    val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                    // The decrypted payload must answer this very request
                    if (decrypted.optString("qzRequestId") != extra.requestId) {
                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500, false)
                    }
                    val data = decrypted.optString("data")
                    result = MoshiUtil.create().adapter(resultClass.java).fromJson(data)
                        ?: throw ParseDataException("moshi fromJson return null json: $data")
                } else {
                    if (resultClass == Any::class) {
                        result = Any()
                    } else {
                        val adapter = MoshiUtil.create().adapter(resultClass.java)
                        val json = JSONObject(content)
                        // For {"data":{"id":1}} the string {"id":1} is decoded; if data is absent
                        // or JSON null, the whole body is decoded instead.
                        val dataString = if (!json.isNull("data")) json.optString("data") else content
                        // A String target gets the data text as it is, without going through
                        // Moshi.
                        result = if (resultClass == String::class) {
                            dataString
                        } else {
                            adapter.fromJson(dataString)
                                ?: throw ParseDataException("moshi fromJson return null content: $content")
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
    }
}

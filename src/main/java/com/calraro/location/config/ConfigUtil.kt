/*
 * Fetches the common location config from the configured host with an HTTP GET and turns the
 * response into a LocationConfigResult. getConfig turns OkHttp's callback-based enqueue into a
 * suspending call through suspendCancellableCoroutine, and each callback path resumes the caller
 * with either a result or an exception. A response is handled in a fixed order: status filtering,
 * the empty-body check, error-payload handling through HandleResponseUtil, and then either the
 * signed and encrypted path or plain Moshi parsing. Cancelling the coroutine cancels the
 * underlying OkHttp call.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.calraro.location.config

import com.dorrerix.base.BaseValue
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.GetNetworkCall
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object ConfigUtil {

    const val SKSH_HOST_RELEASE = "https://assist-api.app.example"
    const val SKSH_HOST_DEV = "https://assist-api-d.app.example"
    /**
     * Chosen once, when the object initializes, from BaseValue.isHostDebug(). Because getConfig
     * reads the current value each time it builds the URL, reassigning it affects only later
     * requests.
     */
    var SKSH_HOST = if (BaseValue.isHostDebug()) SKSH_HOST_DEV else SKSH_HOST_RELEASE

    suspend fun getConfig(): LocationConfigResult {
        // A new NetworkCall is built for each request. Its extra, read in onResponse, supplies the
        // showToast, security and requestId values used below.
        val api: NetworkCall =
            GetNetworkCall(NetworkCallParams("${SKSH_HOST}/rest/config/common", emptyMap(), true, false))
        return suspendCancellableCoroutine<LocationConfigResult> {
            try {
                val call = api.createCall()
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, exception: IOException) {
                        Timber.d("networklog onFailure")
                        // A null IOException message becomes an empty string, so a
                        // NetworkException is still raised.
                        it.resumeWithException(NetworkException(exception.message ?: ""))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Timber.d("networklog onResponse code: ${response.code()}")
                        val extra = api.extra
                        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                        // Non-success codes fail at once with the HTTP status message, except 500,
                        // which falls through so that a server error payload in the body can be
                        // handled. On this path the response is closed without reading its body.
                        if (!response.isSuccessful && response.code() != 500) {
                            val message = response.message()
                            response.close()
                            it.resumeWithException(NetworkException(message))
                        } else {
                            try {
                                Timber.d("networklog handleResponse response code: " + response.code() + " body: " + response.body())
                                val url = response.request().url()
                                // A missing body is treated like an empty one and rejected just
                                // below.
                                val content = response.body()?.string() ?: ""
                                if (content.isEmpty()) {
                                    throw NetworkException("response \u6570\u636e\u4e3a\u7a7a")
                                }
                                // A 500 response is only accepted when it carries a server error payload
                                if (response.code() == 500) {
                                    if (!isJSONObject(content) || !HandleResponseUtil.hasError(JSONObject(content))) {
                                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                    }
                                    HandleResponseUtil.handleError(content, extra.showToast, url)
                                } else if (isJSONObject(content)) {
                                    // For non-500 responses, only bodies that are JSON objects are
                                    // passed to handleError.
                                    HandleResponseUtil.handleError(content, extra.showToast, url)
                                }
                                val result: LocationConfigResult
                                if (extra.security) {
                                    // Signed and encrypted payload: verify, decrypt and match the request id
                                    val json = JSONObject(content)
                                    // Missing sign or data fields come back as empty strings from
                                    // optString and go straight into checkSign.
                                    val sign = json.optString("sign")
                                    val securityData = json.optString("data")
                                    if (!SecurityUtil.checkSign(securityData, sign)) {
                                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                    }
                                    val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                    // Even a correctly signed payload is rejected unless its
                                    // qzRequestId equals this call's requestId, which ties the
                                    // decrypted data to this request.
                                    if (decrypted.optString("qzRequestId") != extra.requestId) {
                                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                    }
                                    val data = decrypted.optString("data")
                                    // A null from Moshi, for example when data holds the JSON
                                    // literal null, becomes a ParseDataException.
                                    result = MoshiUtil.create().adapter(LocationConfigResult::class.java).fromJson(data)
                                        ?: throw ParseDataException("moshi fromJson return null json: $data")
                                } else {
                                    val adapter = MoshiUtil.create().adapter(LocationConfigResult::class.java)
                                    val json = JSONObject(content)
                                    // A non-null data field is parsed on its own; otherwise the
                                    // whole body is parsed. For example,
                                    // {"data":{"sdkList":["a"]}} parses {"sdkList":["a"]}, while
                                    // {"sdkList":["a"]} is parsed as it is. A body that is not
                                    // JSON makes JSONObject throw, and the catch below handles it.
                                    val dataString = if (!json.isNull("data")) json.optString("data") else content
                                    result = adapter.fromJson(dataString)
                                        ?: throw ParseDataException("moshi fromJson return null content: $content")
                                }
                                Timber.d("okhttp result :$result")
                                it.resume(result)
                            } catch (e: Exception) {
                                // Failures from parsing, the security checks or handleError are
                                // logged, then passed to the suspended caller.
                                Network.log(e.toStackTraceString())
                                it.resumeWithException(e)
                            }
                        }
                    }
                })
                // When the coroutine is cancelled, the OkHttp call is cancelled too if it is not
                // already. A later resume on the cancelled continuation is ignored.
                it.invokeOnCancellation {
                    if (call.isCanceled() == false) {
                        call.cancel()
                    }
                }
            } catch (exception: Exception) {
                // Failures while creating or enqueueing the call are wrapped in a
                // NetworkException.
                it.resumeWithException(NetworkException(exception.message ?: ""))
            }
        }
    }

}

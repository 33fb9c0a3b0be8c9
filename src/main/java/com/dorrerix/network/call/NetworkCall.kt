/*
 * Base for the GET, POST and upload requests: each subclass builds an OkHttp Call in newCall, and
 * the suspend call<T>() gets it through createCall, enqueues it and suspends until the callback
 * resumes with a T or an exception. In onResponse, non-2xx codes other than 500 fail at once, and
 * a 500 goes to HandleResponseUtil and then fails as ServerException. Secured replies are
 * signature-checked, decrypted and matched to the request id. Everything else is decoded with
 * Moshi from the "data" field or the whole body, and cancelling the coroutine cancels the OkHttp
 * call.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.network.call

import com.squareup.moshi.Types
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

abstract class NetworkCall(private val callParams: NetworkCallParams) {

    /**
     * Each accessor reads callParams on every access; they must be public because the public
     * inline call() and realUrl cannot touch the private callParams.
     */
    val url get() = callParams.url

    val extra get() = callParams.extra

    val params get() = callParams.params

    val client get() = callParams.client

    abstract fun newCall(): Call

    fun createCall(): Call {
        // In debug builds a missing base URL throws here unless url is exactly
        // "/base/client/session"; otherwise newCall runs, and the GET and POST subclasses repeat
        // their own base URL check.
        if (BaseValue.isDebug() && Network.baseUrl.isEmpty() && callParams.url != "/base/client/session") {
            throw RuntimeException("network没有初始化, url: ${callParams.url}")
        }
        return newCall()
    }

    /**
     * Full http(s) URLs pass through; "/user" becomes Network.url + "/user", and "user" gets the
     * slash inserted, giving the same result. An empty url makes first() throw.
     */
    inline val realUrl: String
        get() = when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            url.first() == '/' -> Network.url + url
            else -> "${Network.url}/$url"
        }

    // 关键代码，合并回调接口
    @OptIn(ExperimentalStdlibApi::class)
    suspend inline fun <reified T> call(): T = suspendCancellableCoroutine { continuation ->
        try {
            // Anything createCall or enqueue throws lands in the outer catch and reaches the
            // caller as NetworkException.
            val call = createCall()
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Timber.d("networklog onFailure")

                    // Transport failures, including the one that follows cancel(), keep only the
                    // message; a null message becomes empty.
                    val exception = NetworkException(e.message ?: "")

                    continuation.resumeWithException(exception)
                }

                override fun onResponse(call: Call, response: Response) {
                    Timber.d("networklog onResponse code: ${response.code()}")
                    Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")

                    // A 500 falls through so its body can be checked for a server error; any other
                    // non-2xx closes the response and fails with the HTTP reason phrase.
                    if (!response.isSuccessful && response.code() != 500) {
                        response.close()
                        continuation.resumeWithException(NetworkException(response.message()))
                        return
                    }

                    try {
                        Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                        val requestUrl = response.request().url()
                        // string() reads the whole body and closes it; a missing body counts as
                        // empty.
                        val content = response.body()?.string() ?: ""

                        // An empty 2xx body is accepted only when T is Any. Every other type
                        // rejects it, as does a 500.
                        val result: T = if (content.isEmpty() && T::class == Any::class && response.code() != 500) {
                            Any() as T
                        } else {
                            if (content.isEmpty()) {
                                throw NetworkException("response 数据为空")
                            }

                            if (response.code() == 500) {
                                // Every 500 ends in ServerException; handleError only sees it
                                // first when the body is a JSON object that hasError accepts.
                                if (!content.isJSONObject() || !HandleResponseUtil.hasError(JSONObject(content))) {
                                    throw ServerException("服务器错误", 500)
                                }
                                HandleResponseUtil.handleError(content, extra.showToast, requestUrl)
                                throw ServerException("服务器错误", 500)
                            } else if (content.isJSONObject()) {
                                // Successful JSON-object bodies also pass through handleError
                                // before any decoding.
                                HandleResponseUtil.handleError(content, extra.showToast, requestUrl)
                            }

                            // The secured envelope carries "sign" and encrypted "data"; a bad
                            // signature is reported like a server error.
                            val value: T = if (extra.security) {
                                val jsonObject = JSONObject(content)
                                val sign = jsonObject.optString("sign")
                                val securityData = jsonObject.optString("data")
                                if (!SecurityUtil.checkSign(securityData, sign)) {
                                    throw ServerException("服务器错误", 500)
                                }

                                val dataObject = JSONObject(SecurityUtil.decryptString(securityData))
                                // the decrypted payload must answer this request
                                if (dataObject.optString("qzRequestId") != extra.requestId) {
                                    throw ServerException("服务器错误", 500)
                                }

                                // Only the inner "data" string of the decrypted object is decoded.
                                val data = dataObject.optString("data")
                                if (T::class == List::class) {
                                    // For T = List<User> the first type argument gives User, and
                                    // Moshi gets an adapter for List<User>.
                                    val elementClass = typeOf<T>().arguments.first().type?.classifier as KClass<*>
                                    MoshiUtil.create()
                                        .adapter<T>(Types.newParameterizedType(List::class.java, elementClass.java))
                                        .fromJson(data)
                                } else {
                                    // The elvis applies to both branches, so a null from either
                                    // adapter throws ParseDataException.
                                    MoshiUtil.create().adapter(T::class.java).fromJson(data)
                                } ?: throw ParseDataException("moshi fromJson return null json: $data")
                            } else {
                                when {
                                    // Any skips decoding and returns a new Any.
                                    T::class == Any::class -> Any() as T
                                    T::class == List::class -> {
                                        // Example: "{}" yields "[]", an empty list; {"data":[...]}
                                        // yields the array text; a body that is not a JSON object
                                        // is decoded whole.
                                        val arrayDataString = if (content.isNotEmpty() && content != "{}") {
                                            if (content.isJSONObject()) JSONObject(content).optString("data") else content
                                        } else {
                                            "[]"
                                        }
                                        val elementClass = typeOf<T>().arguments.first().type?.classifier as KClass<*>
                                        MoshiUtil.create()
                                            .adapter<T>(Types.newParameterizedType(List::class.java, elementClass.java))
                                            .fromJson(arrayDataString)
                                            ?: throw ParseDataException("moshi fromJson return null content: $content")
                                    }
                                    else -> {
                                        val adapter = MoshiUtil.create().adapter(T::class.java)
                                        // A body that is not a JSON object throws JSONException
                                        // here, which the catch below forwards. {"data":{"id":1}}
                                        // decodes {"id":1}; a missing or null "data" decodes the
                                        // whole body.
                                        val jsonObject = JSONObject(content)
                                        val data = if (!jsonObject.isNull("data")) {
                                            jsonObject.optString("data")
                                        } else {
                                            content
                                        }
                                        // String results skip Moshi and return the data text as it
                                        // is.
                                        if (T::class.java == String::class.java) {
                                            data as T
                                        } else {
                                            adapter.fromJson(data)
                                                ?: throw ParseDataException("moshi fromJson return null content: $content")
                                        }
                                    }
                                }
                            }

                            Timber.d("okhttp result :$value")
                            value
                        }

                        continuation.resume(result)
                    } catch (e: Exception) {
                        // Errors from handling are logged and passed on unchanged, unlike the
                        // outer catch, which wraps them.
                        Network.log(e.toStackTraceString())
                        continuation.resumeWithException(e)
                    }
                }
            })

            // Registered after enqueue; cancel() makes OkHttp report onFailure, and resuming an
            // already cancelled continuation is ignored.
            continuation.invokeOnCancellation {
                if (!call.isCanceled()) {
                    call.cancel()
                }
            }
        } catch (e: Exception) {

            // Only the message survives; the original exception type is not kept.
            val exception = NetworkException(e.message ?: "")
            continuation.resumeWithException(exception)
        }
    }
}

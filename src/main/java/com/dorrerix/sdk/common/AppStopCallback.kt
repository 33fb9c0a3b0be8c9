/*
 * Bridges an OkHttp callback to a suspended coroutine for a request whose result type is Any,
 * resuming the continuation with a value or an exception. The flow matches the start callback:
 * transport failures and non-500 error statuses fail at once. 2xx and 500 responses are read once,
 * screened by HandleResponseUtil, then handled according to the security flag on the NetworkCall's
 * extra. With Any as the target, a plain response resumes with a new Any() without decoding its
 * body. An encrypted response is decrypted and its inner data decoded by Moshi into generic
 * values.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.sdk.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

class AppStopCallback(private val continuation: CancellableContinuation<Any>, private val networkCall: NetworkCall) : Callback {
    /**
     * IO-level failures resume with a NetworkException holding the exception message, or an empty
     * string when there is none.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code()}")
        val extra = networkCall.extra
        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
        // Non-2xx responses other than 500 fail fast with the reason phrase, e.g. a 403 never has
        // its body read; closing the response frees its connection.
        if (!response.isSuccessful && response.code() != 500) {
            response.close()
            continuation.resumeWithException(NetworkException(response.message()))
            return
        }
        try {
            Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            // 服务器返回数据
            val url = response.request().url()
            // The body is consumed and closed by string(); a missing body counts as empty.
            val content = response.body()?.string() ?: ""
            // 返回值类型
            val type = Any::class
            val result = when {
                // 任意类型且无数据时直接返回（500除外）
                content.isEmpty() && type == Any::class && response.code() != 500 -> Any()
                // 为空时抛出异常
                content.isEmpty() -> throw NetworkException("response 数据为空")
                else -> {
                    when (response.code()) {
                        // 错误拦截
                        500 -> {
                            // A 500 goes to HandleResponseUtil only if its body is a JSON object
                            // that hasError accepts; any other 500 body becomes ServerException(…,
                            // 500).
                            if (content.isJSONObject() && HandleResponseUtil.hasError(JSONObject(content))) {
                                HandleResponseUtil.handleError(content, extra.showToast, url)
                            } else {
                                throw ServerException("服务器错误", 500)
                            }
                        }
                        // 一般错误拦截
                        else -> {
                            // For a 2xx, a JSON object body is handed to handleError with the
                            // toast flag and URL; if that returns normally, processing continues
                            // below.
                            if (content.isJSONObject()) {
                                HandleResponseUtil.handleError(content, extra.showToast, url)
                            }
                        }
                    }
                    // 正常响应
                    if (extra.security) {
                        // 处理加密数据
                        val contentObject = JSONObject(content)
                        // Missing sign or data fields read as empty strings rather than throwing,
                        // leaving the decision to checkSign.
                        val sign = contentObject.optString("sign")
                        val data = contentObject.optString("data")
                        // Decryption runs only after checkSign accepts data and sign; otherwise
                        // the response is rejected as ServerException(…, 500).
                        if (SecurityUtil.checkSign(data, sign)) {
                            val decryptString = SecurityUtil.decryptString(data)
                            val decryptData = JSONObject(decryptString)
                            val qzRequestId = decryptData.optString("qzRequestId")
                            // A decrypted qzRequestId that differs from extra.requestId is
                            // rejected as a server error.
                            if (qzRequestId != extra.requestId) {
                                throw ServerException("服务器错误", 500)
                            }
                            val decryptJson = decryptData.optString("data")
                            val decryptResult = if (type == List::class) {
                                // 取具体的泛型类型
                                val typeParameter = typeOf<Any?>().arguments.first().type
                                if (typeParameter == null) {
                                    null
                                } else {
                                    val clazz = when (typeParameter.toString()) {
                                        String::class.qualifiedName -> String::class.java
                                        else -> Class.forName(typeParameter.toString())
                                    }
                                    val responseType = Types.newParameterizedType(List::class.java, clazz)
                                    MoshiUtil.create().adapter<Any>(responseType).fromJson(decryptJson)
                                }
                            } else {
                                // With type Any, Moshi's Object adapter turns the inner data into
                                // maps, lists, strings, doubles or booleans rather than typed
                                // objects.
                                MoshiUtil.create().adapter(type.java).fromJson(decryptJson)
                            }
                            // A JSON null under data decodes to null and is reported as a
                            // ParseDataException with the text.
                            decryptResult ?: throw ParseDataException("moshi fromJson return null json: $decryptJson")
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        // 直接使用 moshi 处理
                        when (type) {
                            // 任意类型直接返回
                            Any::class -> Any()
                            // List 特殊处理
                            List::class -> {
                                // Empty or {} bodies become an empty list; object bodies
                                // contribute their data field, and other text is used unchanged.
                                val json = if (content.isNotEmpty() && content != "{}") {
                                    // 有数据时取 data
                                    if (content.isJSONObject()) {
                                        JSONObject(content).optString("data")
                                    } else {
                                        content
                                    }
                                } else {
                                    // 空数据构造空 List
                                    "[]"
                                }
                                // 取具体的泛型类型
                                val typeParameter = typeOf<Any>().arguments.first().type?.toString()
                                    ?: throw ParseDataException("typeOf return null")
                                // kotlin.String is special-cased because it is not a loadable JVM
                                // class name; other names go to Class.forName.
                                val clazz = when (typeParameter) {
                                    String::class.qualifiedName -> String::class.java
                                    else -> Class.forName(typeParameter)
                                }
                                val responseType = Types.newParameterizedType(List::class.java, clazz)
                                MoshiUtil.create().adapter<Any>(responseType).fromJson(json) ?: throw ParseDataException("moshi fromJson return null json: $json")
                            }
                            else -> {
                                // 取 data 字段数据
                                val jsonAdapter: JsonAdapter<Any> = MoshiUtil.create().adapter(type.java)
                                // JSONObject rejects non-object bodies with a JSONException, which
                                // the catch reports.
                                val jsonObject = JSONObject(content)
                                // A missing or null data key means the whole body is the payload,
                                // e.g. {"ok":true} is decoded entirely.
                                val json = if (jsonObject.isNull("data")) {
                                    content
                                } else {
                                    jsonObject.optString("data")
                                }
                                if (type == String::class) {
                                    json as Any
                                } else {
                                    jsonAdapter.fromJson(json) ?: throw ParseDataException("moshi fromJson return null content: $content")
                                }
                            }
                        }
                    }
                }
            }
            Timber.d("okhttp result :$result")
            continuation.resume(result)
        } catch (e: Exception) {
            // Every Exception from the try block, such as a JSON parsing or Moshi error, is logged
            // via Network.log and then forwarded to the waiting coroutine.
            Network.log(e.toStackTraceString())
            continuation.resumeWithException(e)
        }
    }

}

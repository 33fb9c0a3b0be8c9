/*
 * Bridges an OkHttp callback to a suspended coroutine, resuming it with either a parsed
 * PopupEntity or an exception. onFailure covers transport errors, while onResponse rejects non-2xx
 * codes other than 500 and runs business-error checks through HandleResponseUtil. It then parses
 * either a signed, encrypted envelope (when the call's extra.security is set) or a plain body
 * whose "data" field holds the entity. Exceptions thrown while reading or parsing are logged and
 * passed to the continuation instead of a result.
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
import com.dorrerix.sdk.common.entity.PopupEntity
import com.dorrerix.security.SecurityUtil

import java.io.IOException
import java.lang.reflect.ParameterizedType

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

import timber.log.Timber

/**
 * 弹窗请求的回调类，把响应解析为 PopupEntity
 */
class PopupDialogCallback(
    private val continuation: CancellableContinuation<Any>,
    private val networkCall: NetworkCall,
) : Callback {
    /**
     * No response arrived, so the IOException is wrapped as a NetworkException, with an empty
     * message when the original has none.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code()}")
        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
        //handle 错误
        //当 response不成功且code不是500的时候 认为是非服务器业务错误 直接抛出异常
        if (!response.isSuccessful && response.code() != 500) {
            // The body is never read on this path, so it is closed here to release the connection
            // before failing.
            response.close()
            continuation.resumeWithException(NetworkException(response.message()))
            return
        }
        // extra supplies showToast for error handling, plus the security flag and requestId that
        // decide and validate the decryption path below.
        val extra = networkCall.extra
        try {
            Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            val call = response.request().url()
            // string() consumes the whole body and may be called only once; a missing body is
            // treated the same as an empty one.
            var responseText = response.body()?.string() ?: ""
            val result: Any = if (responseText.isEmpty()) {
                if (PopupEntity::class == Any::class) Any() as PopupEntity else throw NetworkException("response 数据为空")
            } else {
                // A 500 is kept only when its body is a JSON object that
                // HandleResponseUtil.hasError recognises; an HTML error page with status 500, for
                // example, ends as ServerException("服务器错误", 500).
                if (response.code() == 500) {
                    if (!responseText.isJSONObject() || !HandleResponseUtil.hasError(JSONObject(responseText))) {
                        throw ServerException("服务器错误", 500)
                    }
                    //服务器使用500作为业务错误码
                    HandleResponseUtil.handleError(responseText, extra.showToast, call)
                } else if (responseText.isJSONObject()) {
                    //服务器业务错误
                    HandleResponseUtil.handleError(responseText, extra.showToast, call)
                }
                // The secure envelope looks like {"sign": ..., "data": ...}: the signature is
                // checked over data, then data is decrypted into JSON whose qzRequestId must equal
                // this call's requestId before its inner "data" is parsed.
                val parsed: Any = if (extra.security) {
                    val responseJson = JSONObject(responseText)
                    val sign = responseJson.optString("sign")
                    val data = responseJson.optString("data")
                    if (SecurityUtil.checkSign(data, sign)) {
                        val result = SecurityUtil.decryptString(data)
                        val resultObj = JSONObject(result)
                        // A decrypted payload carrying another request's id is rejected with the
                        // same ServerException as a bad signature.
                        if (resultObj.optString("qzRequestId") == extra.requestId) {
                            val json = resultObj.optString("data")
                            val value: Any? = if (PopupEntity::class == List::class) {
                                // 列表类型按元素类型构造 List 的 adapter
                                val type = typeOf<PopupEntity?>().arguments.first().type
                                if (type == null) {
                                    null
                                } else {
                                    val clazz: Class<*> = if (type.toString() == String::class.qualifiedName) {
                                        String::class.java
                                    } else {
                                        Class.forName(type.toString())
                                    }
                                    val listType: ParameterizedType = Types.newParameterizedType(List::class.java, clazz)
                                    MoshiUtil.create().adapter<Any>(listType).fromJson(json)
                                }
                            } else {
                                MoshiUtil.create().adapter(PopupEntity::class.java).fromJson(json)
                            }
                            // Moshi returns null for a JSON null literal, which is turned into a
                            // ParseDataException here rather than resuming with null.
                            value ?: throw ParseDataException("moshi fromJson return null json: $json")
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        throw ServerException("服务器错误", 500)
                    }
                } else {
                    if (PopupEntity::class == Any::class) {
                        Any() as PopupEntity
                    } else if (PopupEntity::class == List::class) {
                        if (responseText.isNotEmpty() && responseText != "{}") {
                            if (responseText.isJSONObject()) {
                                responseText = JSONObject(responseText).optString("data")
                            }
                            val type = typeOf<PopupEntity>().arguments.first().type
                                    ?: throw ParseDataException("typeOf return null")
                            val clazz: Class<*> = if (type.toString() == String::class.qualifiedName) {
                                String::class.java
                            } else {
                                Class.forName(type.toString())
                            }
                            val listType: ParameterizedType = Types.newParameterizedType(List::class.java, clazz)
                            MoshiUtil.create().adapter<Any>(listType).fromJson(responseText)
                                    ?: throw ParseDataException("moshi fromJson return null json: $responseText")
                        } else {
                            val type = typeOf<PopupEntity>().arguments.first().type
                                    ?: throw ParseDataException("typeOf return null")
                            val clazz: Class<*> = if (type.toString() == String::class.qualifiedName) {
                                String::class.java
                            } else {
                                Class.forName(type.toString())
                            }
                            val listType: ParameterizedType = Types.newParameterizedType(List::class.java, clazz)
                            MoshiUtil.create().adapter<Any>(listType).fromJson("[]")
                                    ?: throw ParseDataException("moshi fromJson return null json: []")
                        }
                    } else {
                        // Plain bodies are unwrapped one level: {"data":{...}} parses the inner
                        // object, while a body with no "data" key, or with "data": null, is parsed
                        // whole.
                        val adapter: JsonAdapter<PopupEntity> = MoshiUtil.create().adapter(PopupEntity::class.java)
                        // A body that is not a JSON object makes JSONObject throw, which the catch
                        // below passes to the continuation.
                        val root = JSONObject(responseText)
                        val content = if (!root.isNull("data")) {
                            root.optString("data")
                        } else {
                            responseText
                        }
                        if (PopupEntity::class.java == String::class.java) {
                            content as PopupEntity
                        } else {
                            // A null result from Moshi becomes a ParseDataException that quotes
                            // the full response text.
                            adapter.fromJson(content)
                                    ?: throw ParseDataException("moshi fromJson return null content: $responseText")
                        }
                    }
                }
                Timber.d("okhttp result :$parsed")
                parsed
            }
            // Reached only when nothing above threw, so the caller receives the parsed value
            // exactly here.
            continuation.resume(result)
        } catch (e: Exception) {
            // Every failure inside the try, including errors raised by HandleResponseUtil, JSON
            // parsing or Class.forName, is logged as a stack trace and rethrown to the suspended
            // caller.
            Network.log(e.toStackTraceString())
            continuation.resumeWithException(e)
        }
    }
}

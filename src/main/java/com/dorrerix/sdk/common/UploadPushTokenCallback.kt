/*
 * Turns an OkHttp callback into a coroutine result by resuming the supplied
 * CancellableContinuation. Transport errors and non-2xx codes other than 500 fail with
 * NetworkException. A 500 continues only if its body is a JSON object flagged by
 * HandleResponseUtil.hasError. The security flag in networkCall.extra selects the path: a verified
 * and decrypted payload, whose echoed request id must match, is decoded by Moshi. Otherwise the
 * response yields a bare Any() after the error checks.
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
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.ParameterizedType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf

/**
 * okhttp请求回调
 */
class UploadPushTokenCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val networkCall: NetworkCall
) : Callback {

    /**
     * Any IOException, including the one OkHttp raises for a canceled call, is rethrown as
     * NetworkException with the original message, or "" when that message is null.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code()}")
        // Three flags are read from extra: showToast goes to handleError, security chooses the
        // signed path, and requestId must equal the decrypted qzRequestId.
        val extra = networkCall.extra
        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
        //不是200到300不做处理
        if (!response.isSuccessful) {
            //如果是500错误
            if (response.code() == 500) {
                //解析内容时再判断是否有code和msg，
                //没有代表非json内容，即服务器错误
            } else {
                // The body is never read on this path, so the response is closed explicitly. For
                // example, a 403 fails with NetworkException holding the reason phrase.
                response.close()
                continuation.resumeWithException(
                    NetworkException(
                        response.message()
                    )
                )
                // Without this return, execution would fall into the try block and resume the
                // continuation twice.
                return
            }
        }


        try {
            Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            //这里其实只有重定向的时候url和当前的request不同
            val currentRequestUrl = response.request().url()
            // The body stream can be consumed only once, so it is captured here as a string, with
            // a null body treated as empty.
            val body = response.body()?.string() ?: ""
            val isUnit = Any::class == Any::class
            var result: Any? = null
            // isUnit is always true, so an empty body on a 2xx response resolves to a plain Any()
            // without any error checks.
            if (body.isEmpty() && isUnit && response.isSuccessful) {
                result = Any()
            } else {
                // An empty body reaches this point only with a 500, because non-500 failures
                // returned early. An empty 500 therefore fails with NetworkException instead of
                // ServerException.
                if (body.isEmpty()) {
                    throw NetworkException("response 数据为空")
                }
                // For a 500, a non-JSON body, or JSON without the markers hasError looks for,
                // becomes ServerException(500). Only a recognised error object goes on to
                // handleError.
                if (response.code() == 500) {
                    //只有返回json格式错误信息才拦截
                    if (!isJSONObject(body) || !HandleResponseUtil.hasError(JSONObject(body))) {
                        throw ServerException("服务器错误", 500)
                    }
                    HandleResponseUtil.handleError(
                        body,
                        extra.showToast,
                        currentRequestUrl
                    )
                } else {
                    //request会因为重定向而变化
                    //返回json格式时再判断是否有错误
                    if (isJSONObject(body)) {
                        // Successful responses whose body isJSONObject rejects bypass handleError
                        // entirely.
                        HandleResponseUtil.handleError(body, extra.showToast, currentRequestUrl)
                    }
                }
                if (extra.security) {
                    //data sign的情况
                    val jsonBody = JSONObject(body)
                    // Missing sign or data keys come back from optString as empty strings and are
                    // passed to checkSign unchanged.
                    val sign = jsonBody.optString("sign")
                    val data = jsonBody.optString("data")
                    // When checkSign rejects the signature, nothing is decrypted and the call
                    // fails as ServerException(500).
                    if (SecurityUtil.checkSign(data, sign)) {
                        val decryptString = SecurityUtil.decryptString(data)
                        // A decrypted string that is not a JSON object makes this constructor
                        // throw, which ends in the catch block below.
                        val decryptJsonBody = JSONObject(decryptString)
                        //校验requestId
                        if (decryptJsonBody.optString("qzRequestId") != extra.requestId) {
                            //requestId不匹配
                            throw ServerException("服务器错误", 500)
                        }
                        val dataJson = decryptJsonBody.optString("data")
                        result = if (Any::class == List::class) {
                            typeOf<Any?>().arguments.first().type?.let { argument ->
                                val clazz = if (argument.toString() == String::class.qualifiedName) {
                                    String::class.java
                                } else {
                                    Class.forName(argument.toString())
                                }
                                val type: ParameterizedType =
                                    Types.newParameterizedType(List::class.java, clazz)
                                val adapter: JsonAdapter<Any> = MoshiUtil.create().adapter(type)
                                adapter.fromJson(dataJson)
                            }
                        } else {
                            // Decoding into Any gives Moshi's generic JSON values (maps, lists,
                            // strings, numbers, booleans) rather than a typed model.
                            val adapter = MoshiUtil.create().adapter(Any::class.java)
                            adapter.fromJson(dataJson)
                        }
                        // A null decode, as from a literal JSON null in data, is turned into
                        // ParseDataException so the coroutine never resumes with null from this
                        // path.
                        if (result == null) {
                            throw ParseDataException("moshi fromJson return null json: $dataJson")
                        }
                    } else {
                        throw ServerException("服务器错误", 500)
                    }
                } else {
                    //data msg code的情况
                    val returnClass = Any::class
                    when {
                        //类型为对象时
                        returnClass == Any::class -> {
                            // Since returnClass equals Any::class, this is the branch that runs,
                            // and the result is a new Any() regardless of the body's data field.
                            result = Any()
                        }
                        returnClass == List::class -> {
                            result = if (body.isNotEmpty() && body != "{}") {
                                val dataJson = if (isJSONObject(body)) {
                                    JSONObject(body).optString("data")
                                } else {
                                    body
                                }
                                val argument = typeOf<Any>().arguments.first().type
                                    ?: throw ParseDataException("typeOf return null")
                                val clazz =
                                    if (argument.toString() == String::class.qualifiedName) {
                                        String::class.java
                                    } else {
                                        Class.forName(argument.toString())
                                    }
                                val type: ParameterizedType =
                                    Types.newParameterizedType(List::class.java, clazz)
                                val adapter: JsonAdapter<Any> = MoshiUtil.create()
                                    .adapter(type)
                                adapter.fromJson(dataJson)
                                    ?: throw ParseDataException("moshi fromJson return null json: $dataJson")
                            } else {
                                val argument = typeOf<Any>().arguments.first().type
                                    ?: throw ParseDataException("typeOf return null")
                                val clazz =
                                    if (argument.toString() == String::class.qualifiedName) {
                                        String::class.java
                                    } else {
                                        Class.forName(
                                            argument.toString()
                                        )
                                    }
                                val type: ParameterizedType =
                                    Types.newParameterizedType(List::class.java, clazz)
                                val adapter: JsonAdapter<Any> = MoshiUtil.create().adapter(type)
                                adapter.fromJson("[]")
                                    ?: throw ParseDataException("moshi fromJson return null json: []")
                            }
                        }
                        else -> {
                            val adapter = MoshiUtil.create().adapter(Any::class.java)
                            val data = JSONObject(body)
                            val content = if (!data.isNull("data")) {
                                data.optString("data")
                            } else {
                                body
                            }
                            result = if (Any::class.java == String::class.java) {
                                content
                            } else {
                                adapter.fromJson(content)
                                    ?: throw ParseDataException("moshi fromJson return null content: $body")
                            }
                        }
                    }
                }
                Timber.d("okhttp result :${result}")
            }

            // Every path reaching this line resumes exactly once, with either Any() or a Moshi
            // result already checked against null.
            continuation.resume(result)
        } catch (e: Exception) {
            // Whatever was thrown above, including errors from HandleResponseUtil or SecurityUtil,
            // is logged through Network.log before failing the coroutine.
            Network.log(e.toStackTraceString())
            continuation.resumeWithException(e)
        }
    }
}

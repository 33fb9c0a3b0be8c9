/*
 * Turns one OkHttp request into the result of a suspended coroutine by resuming the given
 * CancellableContinuation with a decoded value or an exception. onFailure maps transport errors to
 * NetworkException. onResponse accepts 2xx and 500 replies, reads the body once and lets
 * HandleResponseUtil inspect error payloads. When the call's extra marks it secure, it verifies
 * the signature, decrypts the payload and matches the request id before parsing the inner data
 * with Moshi. Any other status, or any exception thrown along the way, resumes the caller
 * exceptionally, and each path ends in a single resume call.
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
 * One instance serves one request, because a continuation can be resumed only once; the
 * NetworkCall's extra supplies showToast, security and requestId.
 */
class LogoutCallback(
    private val continuation: CancellableContinuation<Any>,
    private val networkCall: NetworkCall
) : Callback {

    /**
     * The NetworkException carries only the IOException's message, or an empty string when it has
     * none.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(
            NetworkException(
                e.message ?: ""
            )
        )
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code()}")

        val handleResponseUtil = HandleResponseUtil
        val extra = networkCall.extra

        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")

        // Only 2xx replies and a 500 are read; a 404, for example, goes to the else branch and
        // fails with the status message.
        if (response.isSuccessful || response.code() == 500) {
            try {
                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                val url = response.request().url()
                // string() consumes and closes the body, so it is read exactly once; a missing
                // body counts as empty.
                val content = response.body()?.string().orEmpty()
                // An empty 2xx body resolves to a placeholder object instead of an error.
                val resource: Any = if (content.isEmpty() && response.code() != 500 && Any::class == Any::class) {
                    Any()
                } else {
                    // Only a 500 can reach this point with an empty body, so an empty 500 fails
                    // with NetworkException rather than ServerException.
                    if (content.isNotEmpty().not()) {
                        throw NetworkException("response 数据为空")
                    }
                    if (response.code() == 500) {
                        // A 500 whose JSON body hasError flags is passed to handleError; any other
                        // 500, including a non-JSON page, becomes ServerException(500).
                        if (content.isJSONObject && handleResponseUtil.hasError(JSONObject(content))) {
                            handleResponseUtil.handleError(content, extra.showToast, url)
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else if (content.isJSONObject) {
                        // Each 2xx body that is a JSON object goes to handleError with the toast
                        // flag and request URL before any decoding.
                        handleResponseUtil.handleError(content, extra.showToast, url)
                    }
                    // A secure reply is an envelope of sign and data, and data must pass checkSign
                    // and decrypt to JSON whose qzRequestId equals extra.requestId. A failure at
                    // either check raises ServerException(500).
                    if (extra.security) {
                        val json = JSONObject(content)
                        val sign = json.optString("sign")
                        val data = json.optString("data")
                        if (SecurityUtil.checkSign(data, sign)) {
                            val json = JSONObject(SecurityUtil.decryptString(data))
                            if (json.optString("qzRequestId") == extra.requestId) {
                                val resultData = json.optString("data")
                                val result: Any? = if (Any::class == List::class) {
                                    val type = typeOf<Any?>().arguments.first().type
                                    if (type == null) {
                                        null
                                    } else {
                                        val elementClass =
                                            if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(
                                                type.toString()
                                            )
                                        val listType: ParameterizedType =
                                            Types.newParameterizedType(List::class.java, elementClass)
                                        MoshiUtil.create().adapter<Any>(listType).fromJson(resultData)
                                    }
                                } else {
                                    // An Any adapter yields plain maps, lists, strings, numbers or
                                    // booleans; a JSON null gives null, which the next line turns
                                    // into ParseDataException.
                                    MoshiUtil.create().adapter(Any::class.java).fromJson(resultData)
                                }
                                result ?: throw ParseDataException("moshi fromJson return null json: $resultData")
                            } else {
                                throw ServerException("服务器错误", 500)
                            }
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        //直接是对象 则直接转换
                        when (Any::class) {
                            // The when subject is Any::class, so this branch matches, and an
                            // unencrypted reply resolves to a fresh Any() once the error handling
                            // above has run.
                            Any::class -> Any()

                            List::class -> {
                                // The list payload is the data field of a JSON object body, the
                                // raw body otherwise, or "[]" when the body is "{}".
                                val json = if (content.isNotEmpty() && content != "{}") {
                                    if (content.isJSONObject) {
                                        JSONObject(content).optString("data")
                                    } else {
                                        content
                                    }
                                } else "[]"

                                val type = typeOf<Any>().arguments.first().type
                                    ?: throw ParseDataException("typeOf return null")
                                val elementClass =
                                    if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(
                                        type.toString()
                                    )
                                val listType: ParameterizedType =
                                    Types.newParameterizedType(List::class.java, elementClass)
                                MoshiUtil.create().adapter<Any>(listType).fromJson(json)
                                    ?: throw ParseDataException("moshi fromJson return null json: $json")
                            }

                            else -> {
                                val adapter: JsonAdapter<Any> = MoshiUtil.create().adapter(Any::class.java)
                                // Uses the data field when it is present and non-null, otherwise
                                // the whole body; a String target returns that text without Moshi.
                                val json =
                                    if (JSONObject(content).isNull("data")) content else JSONObject(content).optString(
                                        "data"
                                    )

                                if (Any::class.java == String::class.java) {
                                    json
                                } else {
                                    adapter.fromJson(json)
                                        ?: throw ParseDataException("moshi fromJson return null content: $content")
                                }
                            }
                        }


                    }.apply {
                        Timber.d("okhttp result :${this}")
                    }
                }
                // The value is the decoded data, or the placeholder Any() for an empty 2xx body.
                continuation.resume(resource)
            } catch (e: Exception) {
                // Errors raised here, such as a JSONException from a non-JSON secure body, a
                // ServerException or a ParseDataException, are logged with their stack trace and
                // passed to the caller.
                Network.log(e.toStackTraceString())
                continuation.resumeWithException(e)
            }
        } else {
            // The body was never read on this path, so it is closed explicitly to release the
            // connection before failing with the HTTP status message.
            response.close()
            continuation.resumeWithException(NetworkException(response.message()))
        }
    }
}

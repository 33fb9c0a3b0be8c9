/*
 * Bridges an OkHttp asynchronous callback to a suspended coroutine that expects a PayOrderEntity.
 * Transport failures and rejected statuses resume the continuation with an exception. Accepted
 * bodies are checked for errors by HandleResponseUtil, then parsed with Moshi. When
 * networkCall.extra.security is set, they are first signature-checked, decrypted and matched
 * against extra.requestId. Each path through onResponse ends by resuming the continuation with
 * either a value or an exception.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.wechat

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
import com.dorrerix.wechat.entity.PayOrderEntity
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

/**
 * okhttp call
 */
class PreOrderCallback(
    private val continuation: CancellableContinuation<PayOrderEntity>,
    private val networkCall: NetworkCall
) : Callback {
    /**
     * A null IOException message becomes an empty NetworkException message, and the original
     * IOException is not attached as its cause.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code()}")
        val util = HandleResponseUtil
        val extra = networkCall.extra
        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
        // 处理响应
        if (!response.isSuccessful && response.code() != 500) {
            // Any non-2xx status except 500 is rejected here. A 500 falls through because its body
            // may carry a structured error that handleError can report. The body is closed because
            // this path never reads it.
            response.close()
            continuation.resumeWithException(NetworkException(response.message()))
            return
        }
        try {
            Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            val url = response.request().url()
            // A missing body is read as an empty string, so it hits the empty-content check below
            // instead of failing with a null error.
            val content = response.body()?.string() ?: ""
            // The Any, List and String comparisons below are all made against this class, and they
            // decide which parsing path runs.
            val entityClass: KClass<*> = PayOrderEntity::class
            val result: PayOrderEntity
            if (content.isEmpty() && entityClass == Any::class) {
                result = Any() as PayOrderEntity
            } else {
                if (content.isEmpty()) {
                    // This also rejects responses with no body at all, since they were turned into
                    // an empty string above.
                    throw NetworkException("response 数据为空")
                }
                if (response.code() == 500) {
                    // A 500 whose body is not a JSON object, or that hasError does not flag,
                    // becomes a generic ServerException with code 500. Only a recognised error
                    // body reaches handleError.
                    if (!content.isJSONObject() || !util.hasError(JSONObject(content))) {
                        throw ServerException("服务器错误", 500)
                    }
                    util.handleError(content, extra.showToast, url)
                } else if (content.isJSONObject()) {
                    // Non-500 bodies also go through handleError, but only when they are JSON
                    // objects; a bare JSON array skips this check.
                    util.handleError(content, extra.showToast, url)
                }
                if (extra.security) {
                    // Verify the signature, decrypt the payload and match the request id
                    val jsonObject = JSONObject(content)
                    // optString returns an empty string for a missing key, so an unsigned or
                    // data-less body is passed to checkSign as empty strings instead of throwing.
                    val sign = jsonObject.optString("sign")
                    val securityData = jsonObject.optString("data")
                    if (!SecurityUtil.checkSign(securityData, sign)) {
                        throw ServerException("服务器错误", 500)
                    }
                    val decrypted = SecurityUtil.decryptString(securityData)
                    val dataObject = JSONObject(decrypted)
                    // The decrypted payload must echo the id of this request. A correctly signed
                    // payload meant for another request is rejected as a server error.
                    if (dataObject.optString("qzRequestId") != extra.requestId) {
                        throw ServerException("服务器错误", 500)
                    }
                    val data = dataObject.optString("data")
                    val parsed: PayOrderEntity? = if (entityClass == List::class) {
                        // For a list result, the element type is the first type argument. A star
                        // projection has a null type, which makes parsed null and leads to
                        // ParseDataException below.
                        val type = typeOf<PayOrderEntity?>().arguments.first().type
                        if (type == null) {
                            null
                        } else {
                            // KType.toString gives "kotlin.String" for String, which Class.forName
                            // cannot load, so String is mapped to its Java class by hand.
                            val clazz: Class<*> = if (type.toString() == String::class.qualifiedName) {
                                String::class.java
                            } else {
                                Class.forName(type.toString())
                            }
                            val listType = Types.newParameterizedType(List::class.java, clazz)
                            MoshiUtil.create().adapter<PayOrderEntity>(listType).fromJson(data)
                        }
                    } else {
                        MoshiUtil.create().adapter(PayOrderEntity::class.java).fromJson(data)
                    }
                    // Moshi returns null for a JSON literal null, and that case is turned into a
                    // ParseDataException.
                    result = parsed ?: throw ParseDataException("moshi fromJson return null json: $data")
                } else {
                    if (entityClass == Any::class) {
                        result = Any() as PayOrderEntity
                    } else if (entityClass == List::class) {
                        // An empty object "{}" is parsed as "[]" in the else branch, which yields
                        // an empty list. A JSON object supplies its list from the "data" field,
                        // while any other content is parsed as the array itself.
                        if (content.isNotEmpty() && content != "{}") {
                            val arrayDataString = if (content.isJSONObject()) {
                                JSONObject(content).optString("data")
                            } else {
                                content
                            }
                            val type = typeOf<PayOrderEntity>().arguments.first().type
                                ?: throw ParseDataException("typeOf return null")
                            val clazz: Class<*> = if (type.toString() == String::class.qualifiedName) {
                                String::class.java
                            } else {
                                Class.forName(type.toString())
                            }
                            val listType = Types.newParameterizedType(List::class.java, clazz)
                            result = MoshiUtil.create().adapter<PayOrderEntity>(listType).fromJson(arrayDataString)
                                ?: throw ParseDataException("moshi fromJson return null json: $arrayDataString")
                        } else {
                            val type = typeOf<PayOrderEntity>().arguments.first().type
                                ?: throw ParseDataException("typeOf return null")
                            val clazz: Class<*> = if (type.toString() == String::class.qualifiedName) {
                                String::class.java
                            } else {
                                Class.forName(type.toString())
                            }
                            val listType = Types.newParameterizedType(List::class.java, clazz)
                            result = MoshiUtil.create().adapter<PayOrderEntity>(listType).fromJson("[]")
                                ?: throw ParseDataException("moshi fromJson return null json: []")
                        }
                    } else {
                        val adapter = MoshiUtil.create().adapter(PayOrderEntity::class.java)
                        val jsonObject = JSONObject(content)
                        // A missing or null "data" key makes isNull true, so the whole body is
                        // parsed. For example, {"id":1} is parsed as is, while {"data":{"id":1}}
                        // parses only {"id":1}. A non-object body makes JSONObject throw, which
                        // the catch below reports.
                        val dataString = if (!jsonObject.isNull("data")) {
                            jsonObject.optString("data")
                        } else {
                            content
                        }
                        // For a String target, the raw data text is returned without going through
                        // Moshi.
                        result = if (entityClass.java == String::class.java) {
                            dataString as PayOrderEntity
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
            // Every exception thrown in the try block is logged and handed to the continuation,
            // including JSON, Moshi and decryption errors as well as anything thrown by
            // handleError.
            Network.log(e.toStackTraceString())
            continuation.resumeWithException(e)
        }
    }
}

/*
 * Resolves a suspended coroutine from an OkHttp response. The result is a value parsed according
 * to the reified T, or an exception, with the call's NetworkCallExtra controlling toasts,
 * signature checks, decryption and request-id matching. onResponse passes every response to the
 * private handle extension. It drops failing statuses except 500, reads the body once, and turns
 * any 500 with content into ServerException. A 2xx body is then either unwrapped from a signed,
 * encrypted envelope or parsed directly from its data field.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.network

import com.squareup.moshi.Types
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallExtra
import com.dorrerix.security.SecurityUtil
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

class GetResultCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val networkCall: NetworkCall
) : Callback {
    /**
     * No response exists here; the IOException becomes NetworkException, with an empty message
     * when it has none.
     */
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("networklog onFailure")
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("networklog onResponse code: ${response.code()}")

        //对于500服务器错误,虽然response不成功,但是仍可以用HandleResponseUtil 进行处理
        HandleResponseUtil.run {
            continuation.handle(networkCall.extra, response)
        }
    }

    /**
     * typeOf, needed for List element types below, requires this opt-in.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> CancellableContinuation<T?>.handle(
        extra: NetworkCallExtra,
        response: Response
    ) {
        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
        // A 500 continues so its error payload can be handled; other failures close the unread
        // response to release it and fail with the HTTP status message.
        if (!response.isSuccessful && response.code() != 500) {
            response.close()
            resumeWithException(NetworkException(response.message()))
            return
        }

        try {
            Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            val requestUrl = response.request().url()
            // string() consumes and closes the body, so this is its only read; a null body counts
            // as empty content.
            val responseContent = response.body()?.string() ?: ""

            val result: T?
            if (T::class == Any::class && responseContent.isEmpty() && response.code() != 500
            ) {
                // An empty 2xx body is only valid when T is Any, and in that case error handling is
                // skipped.
                result = Any() as T
            } else {
                // Reaching here with no content fails, whether the status is 500 or T expects real
                // data.
                if (responseContent.isEmpty()) {
                    throw NetworkException("response 数据为空")
                }

                // A 500 always throws ServerException below; handleError runs first only when the
                // body is a JSON object and hasError reports an error in it.
                if (response.code() == 500) {
                    if (isJSONObject(responseContent) &&
                        HandleResponseUtil.hasError(JSONObject(responseContent))
                    ) {
                        HandleResponseUtil.handleError(
                            content = responseContent,
                            showToast = extra.showToast,
                            url = requestUrl
                        )
                        throw ServerException(errorMessage = "服务器错误", errorCode = 500)
                    } else {
                        throw ServerException(errorMessage = "服务器错误", errorCode = 500)
                    }
                } else {
                    // Successful JSON-object bodies are offered to handleError with the request
                    // URL and showToast flag before any parsing; arrays and other non-object
                    // bodies are not.
                    if (isJSONObject(responseContent)) {
                        HandleResponseUtil.handleError(
                            content = responseContent,
                            showToast = extra.showToast,
                            url = requestUrl
                        )
                    }
                }

                // The envelope's sign must match its encrypted data before decryption is
                // attempted; a missing sign or data reads as an empty string via optString.
                if (extra.security) {
                    val jsonObject = JSONObject(responseContent)
                    val sign = jsonObject.optString("sign")
                    val data = jsonObject.optString("data")
                    if (!SecurityUtil.checkSign(data = data, sign = sign)) {
                        throw ServerException(errorMessage = "服务器错误", errorCode = 500)
                    }

                    //解密
                    val decryptData = SecurityUtil.decryptString(data)
                    val decryptJsonObject = JSONObject(decryptData)
                    val decryptQzRequestId = decryptJsonObject.optString("qzRequestId")
                    val realData = decryptJsonObject.optString("data")
                    // A qzRequestId that differs from this call's requestId is rejected like a bad
                    // signature, tying the payload to this request.
                    if (decryptQzRequestId != extra.requestId) {
                        throw ServerException(errorMessage = "服务器错误", errorCode = 500)
                    }

                    //解析结果
                    result = if (T::class == List::class) {
                        // The element class comes from T's first type argument, so T = List<Order>
                        // parses as Moshi's List<Order>; non-list T uses its own class.
                        val listMemberType =
                            (typeOf<T>().arguments[0].type!!.classifier as KClass<*>).java
                        MoshiUtil.create()
                            .adapter<T>(Types.newParameterizedType(List::class.java, listMemberType))
                            .fromJson(realData)
                    } else {
                        MoshiUtil.create()
                            .adapter(T::class.java)
                            .fromJson(realData)
                    }
                    // fromJson yields null for a JSON null payload, which is reported as
                    // ParseDataException.
                    if (result == null) {
                        val errorMessage =
                            "moshi fromJson return null json: $realData"
                        throw ParseDataException(errorMessage)
                    }
                } else {
                    // The unencrypted route is picked by T: Any returns a placeholder, List
                    // unwraps an array, and any other type unwraps data.
                    when (T::class) {
                        Any::class -> {
                            result = Any() as T
                        }
                        List::class -> {
                            // JSON objects except "{}" contribute their data field, e.g.
                            // {"data":[{"id":1}]} gives [{"id":1}]; other bodies, like a bare
                            // array, are used whole.
                            val arrayDataString =
                                if ((responseContent.isEmpty() || responseContent == "{}").not() &&
                                    isJSONObject(responseContent)
                                ) {
                                    JSONObject(responseContent).optString("data")
                                } else {
                                    responseContent
                                }

                            // List 的元素类型取自 T 的类型参数
                            val listMemberType =
                                (typeOf<T>().arguments[0].type!!.classifier as KClass<*>).java
                            val moshi = MoshiUtil.create()
                            val resultList = moshi.adapter<T>(
                                Types.newParameterizedType(List::class.java, listMemberType)
                            ).fromJson(
                                arrayDataString
                            )
                            // A failed list parse is logged with the JSON and the target class,
                            // then thrown for the catch below.
                            if (resultList == null) {
                                val errorMessage =
                                    "Json to List fail: json data: $arrayDataString, resolveClass: ${T::class.java}"
                                Network.log(errorMessage)
                                throw ParseDataException(errorMessage)
                            } else {
                                result = resultList
                            }
                        }
                        else -> {
                            val moshi = MoshiUtil.create()
                            val jsonAdapter = moshi.adapter<T>(T::class.java)
                            // A body that is not a JSON object makes JSONObject throw, ending in
                            // the catch below.
                            val jsonObject = JSONObject(responseContent)
                            // {"data":{"id":7}} is reduced to {"id":7}; when data is absent or
                            // null, the whole body is parsed.
                            val jsonDataFieldString =
                                if (jsonObject.isNull("data").not()) {
                                    jsonObject.optString("data")
                                } else {
                                    responseContent
                                }
                            // String targets skip Moshi and get the unwrapped text, which is JSON
                            // text when data held an object.
                            result = if (T::class == String::class) {
                                jsonDataFieldString as T
                            } else {
                                val jsonAdapterResult =
                                    jsonAdapter.fromJson(jsonDataFieldString)
                                if (jsonAdapterResult == null) {
                                    val errorMessage =
                                        "moshi fromJson return null content: $responseContent"
                                    throw ParseDataException(errorMessage)
                                } else {
                                    jsonAdapterResult
                                }
                            }
                        }
                    }
                }

                Timber.d("okhttp result :$result")
            }

            resume(result)
        } catch (e: Exception) {
            // Any exception from reading, verifying or parsing is logged as a stack trace and
            // handed to the coroutine.
            Network.log(e.toStackTraceString())
            resumeWithException(e)
        }
    }
}

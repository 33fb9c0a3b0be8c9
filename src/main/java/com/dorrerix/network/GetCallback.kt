/*
 * Turns an OkHttp response into a resumed coroutine, either with a parsed value or with an
 * exception, guided by the call's NetworkCallExtra. onResponse hands every response to the private
 * handle extension. It rejects failing statuses other than 500, then reads the body once as a
 * string. A 500 with a body always ends in ServerException. A 2xx body is either verified and
 * decrypted (when security is set) or parsed directly, and the reified T chooses whether the
 * result is a placeholder, a List or a single object.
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

class GetCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val networkCall: NetworkCall
) : Callback {
    /**
     * Transport failures with no response surface as NetworkException; a null message becomes an
     * empty string.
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
     * The opt-in covers typeOf, which is used to read the element type when T is a List.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> CancellableContinuation<T?>.handle(
        extra: NetworkCallExtra,
        response: Response
    ) {
        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
        // 500 is let through so its body can still be inspected for an error payload; any other
        // failing status closes the response here, because its body is never read, and fails with
        // the status message.
        if (!response.isSuccessful && response.code() != 500) {
            response.close()
            resumeWithException(NetworkException(response.message()))
            return
        }

        try {
            Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
            val requestUrl = response.request().url()
            // string() reads the whole body and closes it, so the body is not touched again below;
            // a missing body is treated like an empty one.
            val responseContent = response.body()?.string() ?: ""

            val result: T?
            if (T::class == Any::class && responseContent.isEmpty() && response.code() != 500
            ) {
                // An empty 2xx body is accepted only when no typed value is expected, and it then
                // skips error handling.
                result = Any() as T
            } else {
                // Every empty body reaching here fails: a 500 with no content, or a 2xx when T is
                // not Any.
                if (responseContent.isEmpty()) {
                    throw NetworkException("response 数据为空")
                }

                // Both branches end in the same ServerException; handleError only sees the body
                // when it is a JSON object that hasError flags.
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
                    // On 2xx, every JSON-object body goes through handleError with the call's
                    // showToast flag and request URL before parsing; a non-object body, such as a
                    // bare array, skips it.
                    if (isJSONObject(responseContent)) {
                        HandleResponseUtil.handleError(
                            content = responseContent,
                            showToast = extra.showToast,
                            url = requestUrl
                        )
                    }
                }

                // Secure responses are an envelope with sign and data; optString reads missing
                // keys as empty strings, and the signature is checked over the still-encrypted
                // data before decryption.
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
                    // The decrypted payload must echo this call's requestId in qzRequestId,
                    // otherwise it fails like a bad signature; only its inner data string is
                    // parsed.
                    if (decryptQzRequestId != extra.requestId) {
                        throw ServerException(errorMessage = "服务器错误", errorCode = 500)
                    }

                    //解析结果
                    result = if (T::class == List::class) {
                        // For T = List<User>, the first type argument gives User, so Moshi parses
                        // with the type List<User>; any other T is parsed straight from
                        // T::class.java.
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
                    // Moshi returns null when the data is the JSON literal null, which becomes
                    // ParseDataException.
                    if (result == null) {
                        val errorMessage =
                            "moshi fromJson return null json: $realData"
                        throw ParseDataException(errorMessage)
                    }
                } else {
                    // Without security the shape follows T: Any ignores the content, List unwraps
                    // an array, and anything else unwraps an object's data field.
                    when (T::class) {
                        Any::class -> {
                            result = Any() as T
                        }
                        List::class -> {
                            // A JSON object other than "{}" is unwrapped to its data field, so
                            // {"data":[1,2]} yields "[1,2]"; anything else, such as a bare array
                            // body, is parsed as is.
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
                            // A null list is logged here and again, as a stack trace, in the catch
                            // below.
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
                            // JSONObject throws for a body that is not a JSON object, and that
                            // exception ends in the catch below.
                            val jsonObject = JSONObject(responseContent)
                            // A present, non-null data field is unwrapped, so
                            // {"code":0,"data":{"id":1}} gives {"id":1}; a missing or null data
                            // keeps the whole body.
                            val jsonDataFieldString =
                                if (jsonObject.isNull("data").not()) {
                                    jsonObject.optString("data")
                                } else {
                                    responseContent
                                }
                            // For String, the unwrapped text is returned without Moshi, so an
                            // object in data comes back as its JSON text.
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
            // Every exception thrown above is logged with its stack trace and passed to the
            // waiting coroutine, including ServerException, ParseDataException and JSON errors.
            Network.log(e.toStackTraceString())
            resumeWithException(e)
        }
    }
}

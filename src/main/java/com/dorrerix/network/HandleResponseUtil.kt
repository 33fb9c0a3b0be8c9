/*
 * Turns an OkHttp response into a value of the caller's reified type T. handle delivers the value
 * or error to a suspended coroutine, while handleResponse returns it or throws. Both read the body
 * once, reject empty bodies, and check for server error objects through hasError and handleError.
 * Secure calls are then signature-checked and decrypted through SecurityUtil; other calls are
 * parsed with Moshi through parseData, parseDataList or parseJsonList. Failures surface as
 * NetworkException, ServerException or ParseDataException.
 */
package com.dorrerix.network

import com.squareup.moshi.Types
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.call.NetworkCallExtra
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellableContinuation
import okhttp3.HttpUrl
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object HandleResponseUtil {

    inline fun <reified T> handle(
        response: Response,
        continuation: CancellableContinuation<T>,
        extra: NetworkCallExtra
    ) {
        Timber.d("networklog HandleResponseUtil handle code: ${response.code}")
        // Non-2xx codes other than 500 fail at once with the HTTP message and no body read; 500
        // falls through so its body can be inspected for a server error object.
        if (!response.isSuccessful && response.code != 500) {
            response.close()
            continuation.resumeWithException(NetworkException(response.message))
        } else {
            try {
                Timber.d("networklog handleResponse response code: ${response.code} body: ${response.body}")
                val url = response.request.url
                // A response body can be read only once, so the string is kept and reused by every
                // later step; a missing body becomes an empty string.
                val content = response.body?.string() ?: ""
                val isAnyClass = T::class == Any::class
                val result =
                    if (content.isEmpty() && isAnyClass && response.code != 500) {
                        // An empty 2xx body is accepted only when the caller asked for Any, which
                        // gets a placeholder object.
                        Any() as T
                    } else if (content.isEmpty()) {
                        throw NetworkException("response 数据为空")
                    } else {
                        // A 500 always ends in a ServerException. When the body holds error or
                        // errorcode, handleError usually throws its more specific exception first,
                        // so the generic throw is reached only when handleError finds nothing to
                        // throw.
                        if (response.code == 500) {
                            if (content.isJSONObject() && hasError(JSONObject(content))) {
                                handleError(content, extra.showToast, url)
                                throw ServerException("服务器错误", 500)
                            } else {
                                throw ServerException("服务器错误", 500)
                            }
                        } else if (content.isJSONObject()) {
                            // Even a 2xx JSON body may carry an error object; handleError throws
                            // in that case and otherwise returns so parsing continues.
                            handleError(content, extra.showToast, url)
                        }
                        if (extra.security) {
                            // Verify the signature, decrypt the payload and make sure it answers this request
                            val jsonObject = JSONObject(content)
                            val sign = jsonObject.optString("sign")
                            val data = jsonObject.optString("data")
                            if (SecurityUtil.checkSign(data, sign)) {
                                val resultStr = SecurityUtil.decryptString(data)
                                val jo = JSONObject(resultStr)
                                // The decrypted payload must echo the request id held in extra, so
                                // a payload answering a different request is rejected as a server
                                // error.
                                if (jo.optString("qzRequestId") == extra.requestId) {
                                    val resultData = jo.optString("data")
                                    // T::class drops type arguments, so List<Foo> is detected here
                                    // and handed to parseJsonList, which recovers Foo through
                                    // typeOf.
                                    if (T::class == List::class) {
                                        parseJsonList<T>(resultData)
                                    } else {
                                        MoshiUtil.create().adapter(T::class.java).fromJson(resultData)
                                            ?: throw ParseDataException("moshi fromJson return null json: $resultData")
                                    }
                                } else {
                                    throw ServerException("服务器错误", 500)
                                }
                            } else {
                                throw ServerException("服务器错误", 500)
                            }
                        } else {
                            // Any yields a placeholder without parsing; List bodies go through
                            // parseDataList, which unwraps a data field first.
                            when (T::class) {
                                Any::class -> {
                                    Any() as T
                                }

                                List::class -> {
                                    parseDataList<T>(content)
                                }

                                else -> {
                                    parseData<T>(content)
                                }
                            }
                        }
                    }
                Timber.d("okhttp result :${result}")
                continuation.resume(result)
            } catch (e: Exception) {
                // Every exception, including those thrown by handleError and the parsers, is
                // logged and delivered to the continuation instead of propagating.
                Network.log(e.stackTraceToString())
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Same steps as handle, but the value is returned and exceptions propagate to the caller; no
     * success-code check is made before the body is read.
     */
    inline fun <reified T> handleResponse(
        response: Response,
        extra: NetworkCallExtra
    ): T {
        Timber.d("networklog handleResponse response code: ${response.code} body: ${response.body}")
        val url = response.request.url
        val content = response.body?.string() ?: ""
        val isAnyClass = T::class == Any::class
        val result =
            if (content.isEmpty() && isAnyClass && response.code != 500) {
                Any() as T
            } else if (content.isEmpty()) {
                throw NetworkException("response 数据为空")
            } else {
                if (response.code == 500) {
                    if (content.isJSONObject() && hasError(JSONObject(content))) {
                        handleError(content, extra.showToast, url)
                        throw ServerException("服务器错误", 500)
                    } else {
                        throw ServerException("服务器错误", 500)
                    }
                } else if (content.isJSONObject()) {
                    handleError(content, extra.showToast, url)
                }
                if (extra.security) {
                    // Verify the signature, decrypt the payload and make sure it answers this request
                    val jsonObject = JSONObject(content)
                    val sign = jsonObject.optString("sign")
                    val data = jsonObject.optString("data")
                    if (SecurityUtil.checkSign(data, sign)) {
                        val resultStr = SecurityUtil.decryptString(data)
                        val jo = JSONObject(resultStr)
                        if (jo.optString("qzRequestId") == extra.requestId) {
                            val resultData = jo.optString("data")
                            if (T::class == List::class) {
                                parseJsonList<T>(resultData)
                            } else {
                                MoshiUtil.create().adapter(T::class.java).fromJson(resultData)
                                    ?: throw ParseDataException("moshi fromJson return null json: $resultData")
                            }
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        throw ServerException("服务器错误", 500)
                    }
                } else {
                    when (T::class) {
                        Any::class -> {
                            Any() as T
                        }

                        List::class -> {
                            parseDataList<T>(content)
                        }

                        else -> {
                            parseData<T>(content)
                        }
                    }
                }
            }
        Timber.d("okhttp result :${result}")
        return result
    }

    /**
     * Counts a key even when its value is JSON null, whereas handleError skips null fields.
     */
    fun hasError(jsonObject: JSONObject): Boolean {
        return jsonObject.has("error") || jsonObject.has("errorcode")
    }

    /**
     * Throws on the first error format found and returns normally only when neither applies; each
     * ServerException is reported to Network.onServerException with the url before being thrown.
     * Example: error {code: 401, data {invalidType: 1}} becomes code 4010, while code 401 with any
     * other invalidType stays 401.
     */
    fun handleError(
        content: String,
        showToast: Boolean,
        url: HttpUrl
    ) {
        Timber.d("networklog handleError content: $content url: $url")
        val jsonObject = JSONObject(content)
        if (!jsonObject.isNull("error")) {
            jsonObject.optJSONObject("error")?.let { error ->
                val code = error.optInt("code")
                val data = error.optJSONObject("data")
                val invalidCode =
                    if (data != null && code == 401 && data.optInt("invalidType") == 1) 4010 else code
                val errorObject =
                    ServerException(
                        error.optString("message"),
                        invalidCode,
                        showToast,
                    )
                Network.onServerException(url, errorObject)
                throw errorObject
            }
        }
        // Second error format: flat errorcode and errormsg fields at the top level.
        if (!jsonObject.isNull("errorcode")) {
            val error = ServerException(jsonObject.optString("errormsg"), jsonObject.optInt("errorcode"), showToast)
            Network.onServerException(url, error)
            throw error
        }
    }

    /**
     * Parses a non-null data field if present, otherwise the whole body, which must be a JSON
     * object. Example: {"data":{"id":1}} parses {"id":1}, while {"id":1} is parsed whole. A String
     * T gets the unwrapped text as is, without Moshi.
     */
    @Throws(ParseDataException::class, IOException::class, JSONException::class)
    inline fun <reified T> parseData(content: String): T {
        val adapter = MoshiUtil.create().adapter(T::class.java)
        val data =
            JSONObject(content).let {
                if (!it.isNull("data")) {
                    it.optString("data")
                } else {
                    content
                }
            }
        if (T::class.java == String::class.java) {
            return data as T
        }

        return adapter.fromJson(data)
            ?: throw ParseDataException("moshi fromJson return null content: $content")
    }

    /**
     * An empty body or {} gives an empty list; a JSON object body is unwrapped through its data
     * field, and any other body is parsed directly as an array.
     */
    inline fun <reified T> parseDataList(content: String): T {
        return if (content.isEmpty() || content == "{}") {
            parseJsonList<T>("[]")
        } else {
            val arrayDataString = if (content.isJSONObject()) JSONObject(content).optString("data") else content
            parseJsonList<T>(arrayDataString)
        }
    }

    inline fun <reified T> parseJsonList(json: String): T {
        // The element class is T's first type argument, boxed through javaObjectType; for example,
        // List<Long> gives java.lang.Long, so Moshi builds a List<Long> adapter.
        val elementClass = (typeOf<T>().arguments.first().type?.classifier as KClass<*>).javaObjectType
        val listType = Types.newParameterizedType(List::class.java, elementClass)
        return MoshiUtil.create().adapter<T>(listType).fromJson(json) as T
    }
}

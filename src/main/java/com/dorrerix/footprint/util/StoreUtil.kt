/*
 * Asks a version endpoint about the build's channel and keeps the `advanced` flag from the reply,
 * then answers per-vendor questions from that flag. `check()` builds a GET call and turns OkHttp's
 * callback into a suspending result with `suspendCancellableCoroutine`. It then validates the
 * body, and can verify a signature and decrypt it, before parsing it into `CheckVersion` and
 * storing `version.advanced` in `isCheck`. The vendor predicates compare `BaseValue.channel` with
 * a fixed name and AND that with the flag, so they report false until a `check()` succeeds.
 * Failures other than cancellation are dropped, which leaves the earlier flag in place.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.footprint.util

import com.squareup.moshi.Types
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.GetNetworkCall
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.sdk.common.utils.CheckVersion
import com.dorrerix.security.SecurityUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.suspendCancellableCoroutine

object StoreUtil {

    private var isCheck = false
    fun isCheck() = isCheck

    /**
     * The opt-in covers the `typeOf` calls used when the target is a list.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun check() {
        try {
            // The channel is the only query parameter, so the server answers for this build's
            // distribution channel.
            val params = mapOf("channel" to BaseValue.channel)
            val networkCall: NetworkCall = GetNetworkCall(
                NetworkCallParams(Constants.BASE_HOST + "/app/version/advanced", params, true, false)
            )
            // Suspends until the OkHttp callback resumes the continuation with the parsed object
            // or an exception; each exit of each callback resumes it once.
            val result = suspendCancellableCoroutine<Any?> { continuation ->
                try {
                    val okCall = networkCall.createCall()
                    okCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            // Transport errors become `NetworkException`; a null message becomes
                            // empty text.
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // Status 500 is let through so its body can be checked for an error
                            // payload. Any other non-2xx status closes the response and fails with
                            // the HTTP reason phrase.
                            if (!response.isSuccessful && response.code() != 500) {
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                                return
                            }
                            try {
                                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                val url = response.request().url()
                                // The body is read once as a whole; a missing body counts as empty
                                // text.
                                var content = response.body()?.string() ?: ""
                                val kClass: KClass<*> = CheckVersion::class
                                val isAny = kClass == Any::class
                                val parsed: Any?
                                if (content.isEmpty() && isAny) {
                                    parsed = Any() as CheckVersion
                                } else {
                                    if (content.isEmpty()) {
                                        throw NetworkException("response 数据为空")
                                    }
                                    // A 500 never yields a result. A body that is not JSON or has
                                    // no error fails at once; otherwise `handleError` runs first,
                                    // which may toast depending on `extra.showToast`, and then the
                                    // call fails anyway.
                                    if (response.code() == 500) {
                                        if (!content.isJSONObject() || !HandleResponseUtil.hasError(JSONObject(content))) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        HandleResponseUtil.handleError(content, extra.showToast, url)
                                        throw ServerException("服务器错误", 500)
                                    } else if (content.isJSONObject()) {
                                        HandleResponseUtil.handleError(content, extra.showToast, url)
                                    }
                                    // In secure mode the body must hold `sign` and `data`. The
                                    // signature over `data` is checked, then `data` is decrypted
                                    // into JSON whose `qzRequestId` must equal this call's
                                    // `requestId`, which ties the reply to this request. Any
                                    // mismatch fails as a server error.
                                    if (extra.security) {
                                        val json = JSONObject(content)
                                        val sign = json.optString("sign")
                                        val securityData = json.optString("data")
                                        if (!SecurityUtil.checkSign(securityData, sign)) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                        if (decrypted.optString("qzRequestId") != extra.requestId) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        // Only the inner `data` string of the decrypted payload is
                                        // parsed.
                                        val data = decrypted.optString("data")
                                        parsed = if (kClass == List::class) {
                                            val type = typeOf<CheckVersion?>().arguments.first().type
                                            if (type == null) {
                                                null
                                            } else {
                                                // The element class comes from the type's printed
                                                // name. For example, "kotlin.String" equals
                                                // `String::class.qualifiedName` and maps to
                                                // `String::class.java`; any other name is loaded
                                                // with `Class.forName`.
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                MoshiUtil.create().adapter<Any>(Types.newParameterizedType(List::class.java, clazz)).fromJson(data)
                                            }
                                        } else {
                                            MoshiUtil.create().adapter(CheckVersion::class.java).fromJson(data)
                                        }
                                        // A null from Moshi is turned into `ParseDataException`
                                        // rather than resumed as a result.
                                        if (parsed == null) {
                                            throw ParseDataException("moshi fromJson return null json: $data")
                                        }
                                    } else {
                                        if (kClass == Any::class) {
                                            parsed = Any() as CheckVersion
                                        } else if (kClass == List::class) {
                                            // For list targets, a non-empty body other than "{}"
                                            // is parsed, using its `data` field when the body is a
                                            // JSON object. "{}" or an empty body instead parses
                                            // "[]", which gives an empty list.
                                            if (content.isNotEmpty() && content != "{}") {
                                                if (content.isJSONObject()) {
                                                    content = JSONObject(content).optString("data")
                                                }
                                                val type = typeOf<CheckVersion>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                parsed = MoshiUtil.create().adapter<Any>(Types.newParameterizedType(List::class.java, clazz)).fromJson(content)
                                                    ?: throw ParseDataException("moshi fromJson return null json: $content")
                                            } else {
                                                val type = typeOf<CheckVersion>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                parsed = MoshiUtil.create().adapter<Any>(Types.newParameterizedType(List::class.java, clazz)).fromJson("[]")
                                                    ?: throw ParseDataException("moshi fromJson return null json: []")
                                            }
                                        } else {
                                            // For object targets the body must be a JSON object,
                                            // or `JSONObject` throws. If it has a non-null `data`
                                            // field, that field's text is parsed; otherwise the
                                            // whole body is. For example, {"data":{…}} parses {…}.
                                            val adapter = MoshiUtil.create().adapter(CheckVersion::class.java)
                                            val json = JSONObject(content)
                                            val data = if (!json.isNull("data")) json.optString("data") else content
                                            val javaClass: Class<*> = CheckVersion::class.java
                                            parsed = if (javaClass == String::class.java) {
                                                data as CheckVersion
                                            } else {
                                                adapter.fromJson(data)
                                                    ?: throw ParseDataException("moshi fromJson return null content: $content")
                                            }
                                        }
                                    }
                                    Timber.d("okhttp result :$parsed")
                                }
                                // Every branch that does not throw reaches this single resume.
                                continuation.resume(parsed)
                            } catch (e: Exception) {
                                // Any parse or validation exception is logged through
                                // `Network.log` and then rethrown to the suspended caller.
                                Network.log(e.toStackTraceString())
                                continuation.resumeWithException(e)
                            }
                        }
                    })
                    // Cancelling the coroutine cancels the in-flight OkHttp call; the `isCanceled`
                    // check skips a second cancel.
                    continuation.invokeOnCancellation {
                        if (!okCall.isCanceled()) {
                            okCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Errors from `createCall` or `enqueue` reach the caller as
                    // `NetworkException`.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }
            // A failed cast here lands in the catch below like any other error.
            val version = result as CheckVersion
            Timber.d("StoreUtilLog $version")
            isCheck = version.advanced
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
    }
    private fun isCheck(channel:String): Boolean {
        // True only when the build's channel equals the given name and the last check set the
        // flag.
        return BaseValue.channel == channel && isCheck
    }

    fun isVivoCheck(): Boolean {
        return isCheck("vivo")
    }


    fun isHuaweiCheck(): Boolean {
        return isCheck("huawei")
    }


    fun isXiaomiChek(): Boolean {
        return isCheck("xiaomi")
    }

    fun isOppoCheck(): Boolean {
        return isCheck("oppo")
    }

    /**
     * True only when the channel is "vivo" or "huawei" and the flag is set.
     */
    fun canUseWithoutPermission(): Boolean {
        return isVivoCheck() || isHuaweiCheck()
    }
}

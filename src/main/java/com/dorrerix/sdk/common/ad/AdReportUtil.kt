/*
 * Sends a fire-and-forget ad event report to the server. report builds a payload from the
 * constructor strings plus the action, posts it to the report path under Network.baseUrl, and
 * suspends a coroutine launched through GlobalScope.launchSafe until OkHttp's callback answers.
 * The callback first sorts responses by HTTP status and passes error bodies to HandleResponseUtil.
 * When the call's extra.security flag is set, it also verifies a signature and a request id before
 * decrypting the payload. The parsed result is never handed back to the caller, so any failure
 * ends as an exception inside the launched coroutine.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.sdk.common.ad

import com.squareup.moshi.Types
import com.dorrerix.base.ad.AdPlatform
import com.dorrerix.base.ad.AdReportAction
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

/**
 * The four strings are copied verbatim into every report payload, including empty ones.
 */
class AdReportUtil(
    private val adPlatform: String,
    private val adId: String,
    private val adSlot: String,
    private val title: String
) {
    /**
     * Stores the enum's value string and sends the title as an empty string.
     */
    constructor(adPlatform: AdPlatform, adId: String, adSlot: String) : this(adPlatform.value, adId, adSlot, "")
    /**
     * Only the platform is known here, so adId, adSlot and title are all sent as empty strings.
     */
    constructor(adPlatform: AdPlatform) : this(adPlatform.value, "", "", "")

    /**
     * Returns at once without a result; the request runs in a coroutine on GlobalScope, so it is
     * not tied to any caller lifecycle and may outlive it.
     */
    fun report(action: AdReportAction) {
        GlobalScope.launchSafe {
            // These keys are the field names the endpoint receives, and action contributes its
            // value string rather than the enum itself.
            val data = mapOf(
                "adId" to adId,
                "adSlot" to adSlot,
                "adPlatform" to adPlatform,
                "adTitle" to title,
                "action" to action.value
            )

            // The path is appended to Network.baseUrl at the moment report runs, so a later change
            // to baseUrl affects only later reports.
            val networkCall: NetworkCall =
                PostNetworkCall(NetworkCallParams(Network.baseUrl + "/base/ad/report", data, true, false))
            // The launched coroutine stays suspended until one callback path resumes it, and every
            // path below resumes it once before returning.
            suspendCancellableCoroutine<Any> { continuation ->
                try {
                    // createCall or enqueue may throw synchronously; that case lands in the outer
                    // catch rather than in the callbacks.
                    val okCall = networkCall.createCall()
                    okCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            // Covers transport errors such as timeouts or a cancelled call, and a
                            // null message becomes an empty string.
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val util = HandleResponseUtil
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // A 404, for example, fails at once with the status message. A 500
                            // goes on because its body may carry a structured error, and the
                            // response is closed here because its body is never read.
                            if (!response.isSuccessful && response.code() != 500) {
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                                return
                            }
                            try {
                                Timber.d("networklog handleResponse response code: " + response.code() + " body: " + response.body())
                                val url = response.request().url()
                                // string() consumes the body, and a missing body counts as empty
                                // content.
                                var content = response.body()?.string() ?: ""
                                val isAny = Any::class == Any::class
                                val result: Any
                                // isAny is always true here, so an empty 2xx body resolves to a
                                // bare Any() instead of failing.
                                if (content.isEmpty() && isAny && response.code() != 500) {
                                    result = Any()
                                } else {
                                    // Only a 500 reaches this point with empty content, because an
                                    // empty 2xx body was already resolved above.
                                    if (content.isEmpty()) {
                                        throw NetworkException("response \u6570\u636e\u4e3a\u7a7a")
                                    }
                                    if (response.code() == 500) {
                                        // A 500 whose body is not a JSON object, or for which
                                        // hasError finds no error, becomes a ServerException with
                                        // code 500; otherwise handleError processes the body.
                                        if (!content.isJSONObject() || !util.hasError(JSONObject(content))) {
                                            throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                        }
                                        util.handleError(content, extra.showToast, url)
                                    } else if (content.isJSONObject()) {
                                        // For a successful response with a JSON object body, the
                                        // error handling runs as well, using the call's showToast
                                        // flag.
                                        util.handleError(content, extra.showToast, url)
                                    }
                                    if (extra.security) {
                                        // Signed and encrypted payload: verify the signature and the request id before parsing
                                        val json = JSONObject(content)
                                        val sign = json.optString("sign")
                                        val securityData = json.optString("data")
                                        // A failed signature check on the data string aborts
                                        // parsing with a ServerException carrying code 500.
                                        if (!SecurityUtil.checkSign(securityData, sign)) {
                                            throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                        }
                                        val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                        // The decrypted request id must equal the id this call
                                        // stored in extra, which ties the response to this
                                        // request; a mismatch is treated as a server error.
                                        if (decrypted.optString("qzRequestId") != extra.requestId) {
                                            throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                        }
                                        // Only the inner data field of the decrypted object is
                                        // parsed.
                                        val dataString = decrypted.optString("data")
                                        val parsed: Any? = if (Any::class == List::class) {
                                            val type = typeOf<Any?>().arguments.first().type
                                            if (type == null) {
                                                null
                                            } else {
                                                // The String type name maps directly to String; any
                                                // other name is loaded through Class.forName, which
                                                // throws for unknown names, and that exception is
                                                // caught below.
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                MoshiUtil.create().adapter<Any>(listType).fromJson(dataString)
                                            }
                                        } else {
                                            MoshiUtil.create().adapter(Any::class.java).fromJson(dataString)
                                        }
                                        // Moshi returning null, for example for the literal JSON
                                        // null, becomes a ParseDataException.
                                        result = parsed ?: throw ParseDataException("moshi fromJson return null json: $dataString")
                                    } else {
                                        val kClass = Any::class
                                        if (kClass == Any::class) {
                                            result = Any()
                                        } else if (kClass == List::class) {
                                            if (content.isNotEmpty() && content != "{}") {
                                                if (content.isJSONObject()) {
                                                    // A JSON object body is unwrapped to its data field,
                                                    // while a JSON array body is parsed as it stands.
                                                    content = JSONObject(content).optString("data")
                                                }
                                                val type = typeOf<Any>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                result = MoshiUtil.create().adapter<Any>(listType).fromJson(content)
                                                    ?: throw ParseDataException("moshi fromJson return null json: $content")
                                            } else {
                                                val type = typeOf<Any>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                // Empty content or "{}" produces an empty list by
                                                // parsing "[]".
                                                result = MoshiUtil.create().adapter<Any>(listType).fromJson("[]")
                                                    ?: throw ParseDataException("moshi fromJson return null json: []")
                                            }
                                        } else {
                                            val adapter = MoshiUtil.create().adapter(Any::class.java)
                                            val json = JSONObject(content)
                                            // When the body has a non-null data field, only that
                                            // field's string is parsed; otherwise the whole body
                                            // is. JSONObject throws for content that is not an
                                            // object, and that exception is caught below.
                                            val dataString = if (!json.isNull("data")) json.optString("data") else content
                                            result = if (Any::class.java == String::class.java) {
                                                dataString as Any
                                            } else {
                                                adapter.fromJson(dataString)
                                                    ?: throw ParseDataException("moshi fromJson return null content: $content")
                                            }
                                        }
                                    }
                                    Timber.d("okhttp result :$result")
                                }
                                // This is the only success resume, and it is reached only after
                                // every check above has passed.
                                continuation.resume(result)
                            } catch (e: Exception) {
                                // Parsing, signature and server errors are all logged through
                                // Network.log and then delivered to the suspended coroutine as the
                                // original exception.
                                Network.log(e.toStackTraceString())
                                continuation.resumeWithException(e)
                            }
                        }
                    })
                    // Cancelling the coroutine cancels the OkHttp call. The onFailure that may
                    // follow does nothing, because resuming an already cancelled continuation is
                    // ignored.
                    continuation.invokeOnCancellation {
                        if (!okCall.isCanceled()) {
                            okCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Wraps synchronous errors from creating or enqueuing the call, and a null
                    // message becomes an empty string.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }
        }
    }
}

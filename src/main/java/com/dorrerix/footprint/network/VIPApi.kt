/*
 * Turns four backend endpoints, for VIP state, reward validation, reward claiming and user
 * messages, into suspend functions that return NetworkResult. Each method builds a GET or POST
 * network call, enqueues the OkHttp call and suspends on a cancellable continuation until a
 * callback resumes it. Every response then goes through the same steps: a status gate, a server
 * error check through HandleResponseUtil, an optional signed and encrypted envelope, and Moshi
 * decoding chosen by comparing the fixed result class with Any, List and String. The methods share
 * no state. Failures travel as exceptions, and only NetworkError becomes NetworkResult.Failed.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.footprint.network

import com.squareup.moshi.Types
import com.dorrerix.base.network.NetworkError
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.footprint.entity.RewardResponse
import com.dorrerix.footprint.entity.TransferMessageResponse
import com.dorrerix.footprint.entity.VipInfo
import com.dorrerix.footprint.util.Constants
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.NetworkResult
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.GetNetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.security.SecurityUtil
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

/**
 * Keeps no fields. Each call creates its own network call, OkHttp call and Moshi instance through
 * MoshiUtil.create(), so the methods can be called in any order and independently of each other.
 */
class VIPApi {

    /**
     * Fetches the VIP state as a list of VipInfo with a GET on a path that has no host prefix,
     * unlike the two reward methods, which prepend Constants.VIP_HOST. When extra.security is set,
     * the list comes from the decrypted data field. Otherwise it comes from the body's data field
     * or from a bare JSON array body.
     */
    suspend fun refreshUserInfo(): NetworkResult<List<VipInfo>> {
        try {
            // The empty map sends no parameters. The two positional booleans are true and true
            // here, whereas the other three methods pass true and false.
            val networkCall = GetNetworkCall(
                NetworkCallParams(
                    "/vip/state/v2/secret",
                    emptyMap(),
                    true,
                    true
                )
            )
            // The continuation is resumed from one of the OkHttp callbacks, or from the catch at
            // the end of this block when building or enqueuing the call fails. The resumed value
            // becomes the Success payload.
            return suspendCancellableCoroutine<List<VipInfo>> { continuation ->
                try {
                    // Any exception from building the call lands in the catch at the end of this
                    // block and is rewrapped as NetworkException.
                    val httpCall = networkCall.createCall()
                    // OkHttp runs the request asynchronously and invokes the callback on its own
                    // dispatcher thread. Body reading, decryption and Moshi parsing below
                    // therefore all run on that thread, not on the caller's coroutine dispatcher.
                    httpCall.enqueue(object : Callback {
                        // OkHttp reports connection errors, timeouts and cancellation here as an
                        // IOException. A null message becomes an empty string. After the coroutine
                        // has been cancelled, the continuation is already complete and this resume
                        // has no effect.
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }
                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            // extra supplies the three settings this parser reads: showToast for
                            // error handling, security to choose the envelope path, and requestId
                            // to match the decrypted response.
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // Status 500 is let through together with 2xx so that a JSON error
                            // body from the server can reach HandleResponseUtil. Any other status
                            // goes to the else branch and fails with the HTTP reason phrase.
                            if (response.isSuccessful || response.code() == 500) {
                                try {
                                    // The interpolation prints the ResponseBody object, not its
                                    // text, so this log line does not consume the body.
                                    Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                    val url = response.request().url()
                                    // string() reads the whole body into memory and closes it, so
                                    // it can be called only once per response. A missing body
                                    // becomes an empty string, which is rejected just below.
                                    val content = response.body()?.string() ?: ""
                                    // List is compared with Any here, which is false, so for this
                                    // method an empty body always reaches the NetworkException
                                    // below instead of yielding a placeholder.
                                    val result = if (content.isEmpty() && List::class == Any::class) {
                                        Any() as List<VipInfo>
                                    } else {
                                        if (content.isEmpty()) {
                                            throw NetworkException("response 数据为空")
                                        }
                                        // For a 500, only a JSON object that hasError accepts is
                                        // handed to handleError. An HTML or plain text page, or an
                                        // object for which hasError is false, becomes
                                        // ServerException with code 500. If handleError returns
                                        // normally, parsing continues on the same content.
                                        if (response.code() == 500) {
                                            if (isJSONObject(content) && HandleResponseUtil.hasError(JSONObject(content))) {
                                                HandleResponseUtil.handleError(content, extra.showToast, url)
                                            } else {
                                                throw ServerException("服务器错误", 500)
                                            }
                                        } else if (isJSONObject(content)) {
                                            // Every successful body that isJSONObject accepts goes
                                            // through handleError before parsing, while a bare
                                            // JSON array body skips it. A normal return from
                                            // handleError lets parsing proceed.
                                            HandleResponseUtil.handleError(content, extra.showToast, url)
                                        }
                                        // In the secured form the body is an object carrying sign
                                        // and data. optString returns an empty string for a
                                        // missing key, so a body lacking either field still
                                        // reaches checkSign rather than failing on lookup. A body
                                        // that is not an object makes JSONObject throw
                                        // JSONException, which the catch below forwards.
                                        val parsed = if (extra.security) {
                                            val jsonObject = JSONObject(content)
                                            val sign = jsonObject.optString("sign")
                                            val dataText = jsonObject.optString("data")
                                            // The data text is decrypted only when checkSign
                                            // accepts it with the given sign. A rejected signature
                                            // fails with the same ServerException 500 that the
                                            // other server faults use.
                                            if (SecurityUtil.checkSign(dataText, sign)) {
                                                val decryptData = SecurityUtil.decryptString(dataText)
                                                // The decrypted text must itself parse as a JSON
                                                // object; otherwise JSONException is thrown and
                                                // forwarded by the catch below.
                                                val json = JSONObject(decryptData)
                                                val qzRequestId = json.optString("qzRequestId")
                                                // The decrypted payload must echo the request id
                                                // held in extra, which binds this response to this
                                                // call. A qzRequestId that differs from it fails
                                                // with ServerException 500.
                                                if (qzRequestId == extra.requestId) {
                                                    val data = json.optString("data")
                                                    // Both sides are List::class here, so the condition
                                                    // is true and the list is decoded through a
                                                    // parameterized adapter. The plain class branch
                                                    // below is the one the non-list methods take.
                                                    val value = if (List::class == List::class) {
                                                        // arguments.first() is the element type VipInfo. Its
                                                        // type is null only for a star projection, which
                                                        // this fixed type argument is not.
                                                        val type = typeOf<List<VipInfo>?>().arguments.first().type
                                                        if (type == null) {
                                                            null
                                                        } else {
                                                            // For a non-null class argument, KType.toString()
                                                            // gives the qualified name, for example
                                                            // com.dorrerix.footprint.entity.VipInfo, which
                                                            // Class.forName can load. String is special-cased
                                                            // because its KType prints as kotlin.String, which
                                                            // is not a JVM class name.
                                                            val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                            // Types.newParameterizedType gives Moshi the full
                                                            // List<VipInfo> type, so each array element is
                                                            // decoded as VipInfo. For data "[{...},{...}]" the
                                                            // result is a two-element list. For the literal
                                                            // "null", fromJson returns null and the next step
                                                            // throws ParseDataException. An empty or malformed
                                                            // string makes fromJson throw, and the catch below
                                                            // forwards it.
                                                            MoshiUtil.create().adapter<List<VipInfo>>(
                                                                Types.newParameterizedType(List::class.java, clazz)
                                                            ).fromJson(data)
                                                        }
                                                    } else {
                                                        MoshiUtil.create().adapter<List<VipInfo>>(List::class.java).fromJson(data)
                                                    }
                                                    // Converts a null decode into ParseDataException
                                                    // carrying the data text, so the continuation is not
                                                    // resumed with null.
                                                    value ?: throw ParseDataException("moshi fromJson return null json: $data")
                                                } else {
                                                    throw ServerException("服务器错误", 500)
                                                }
                                            } else {
                                                throw ServerException("服务器错误", 500)
                                            }
                                        } else {
                                            // The first branch compares List with Any and does not
                                            // match, so the unsecured path decodes the list in the
                                            // List branch.
                                            when (List::class) {
                                                Any::class -> Any() as List<VipInfo>
                                                List::class -> {
                                                    // 原始 json 为 List
                                                    val jsonString = if (content.isNotEmpty() && content != "{}") {
                                                        // content is already known to be non-empty here, so
                                                        // only the "{}" test yields "[]", which decodes to
                                                        // an empty list. For {"data":[{...}]}, optString
                                                        // returns the array's JSON text [{...}]. A bare
                                                        // array body such as [{...}] is not an object and is
                                                        // used as it is. An object without a data key gives
                                                        // an empty string, on which Moshi throws.
                                                        if (isJSONObject(content)) {
                                                            val json = JSONObject(content)
                                                            json.optString("data")
                                                        } else {
                                                            content
                                                        }
                                                    } else {
                                                        "[]"
                                                    }
                                                    // The element type is looked up as in the secured
                                                    // path. typeOf on the non-null list type still
                                                    // yields VipInfo as its argument, so the elvis throw
                                                    // is only a guard.
                                                    val type = typeOf<List<VipInfo>>().arguments.first().type ?: throw ParseDataException("typeOf return null")
                                                    val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                    // A decoded null, which Moshi returns for the
                                                    // literal "null", becomes ParseDataException
                                                    // carrying the text that was parsed.
                                                    MoshiUtil.create().adapter<List<VipInfo>>(
                                                        Types.newParameterizedType(List::class.java, clazz)
                                                    ).fromJson(jsonString) ?: throw ParseDataException("moshi fromJson return null json: $jsonString")
                                                }
                                                else -> {
                                                    val jsonAdapter = MoshiUtil.create().adapter<List<VipInfo>>(List::class.java)
                                                    val json = JSONObject(content)
                                                    // 数据可能包在 "data" 字段里，也可能就是整个内容
                                                    val data = if (json.isNull("data")) {
                                                        content
                                                    } else {
                                                        json.optString("data")
                                                    }
                                                    if (List::class == String::class) {
                                                        data as List<VipInfo>
                                                    } else {
                                                        jsonAdapter.fromJson(data) ?: throw ParseDataException("moshi fromJson return null content: $content")
                                                    }
                                                }
                                            }
                                        }
                                        // Logs the decoded value through its toString before the
                                        // continuation is resumed.
                                        Timber.d("okhttp result :${parsed}")
                                        parsed
                                    }
                                    // Hands the value to the suspended caller. If the coroutine
                                    // was cancelled in the meantime, the value is dropped.
                                    continuation.resume(result)
                                } catch (e: Exception) {
                                    // Every exception from reading, checking or decoding is logged
                                    // with its stack trace and passed to the caller unchanged.
                                    // This covers ServerException, ParseDataException,
                                    // JSONException and anything handleError throws.
                                    Network.log(e.toStackTraceString())
                                    continuation.resumeWithException(e)
                                }
                            } else {
                                // The body of a rejected status is never read, so the response is
                                // closed here to release its connection before failing with the
                                // HTTP reason phrase.
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                            }
                        }
                    })
                    // The handler is registered after enqueue. If the coroutine is already
                    // cancelled at this point, the handler runs at once, and cancelling the OkHttp
                    // call makes it finish through onFailure, whose resume is then ignored. The
                    // isCanceled check skips a second cancel.
                    continuation.invokeOnCancellation {
                        if (!httpCall.isCanceled()) {
                            httpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Catches failures while creating or enqueuing the call, before any callback
                    // can run, and wraps them in NetworkException. A null message becomes an empty
                    // string.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }.let { NetworkResult.Success(it) }
        } catch (e: NetworkError) {
            // Only exceptions that are NetworkError become Failed. Any other exception resumed
            // into the continuation, and cancellation too, propagates out of this suspend function
            // to the caller.
            return NetworkResult.Failed(e)
        }
    }

    /**
     * Asks the VIP host to check a reward of the given type with a POST carrying the single
     * parameter "type". The answer is decoded as one RewardResponse object instead of a list.
     */
    suspend fun validateReward(type: String): NetworkResult<RewardResponse> {
        try {
            // Builds the full URL from Constants.VIP_HOST, unlike the two GET methods, and passes
            // true and false as the positional flags.
            val networkCall = PostNetworkCall(
                NetworkCallParams(
                    Constants.VIP_HOST + "/vip/reward",
                    mapOf("type" to type),
                    true,
                    false
                )
            )
            // Uses the same bridge as refreshUserInfo: one OkHttp callback or the outer catch
            // resumes this continuation, and cancelling the coroutine cancels the HTTP call.
            return suspendCancellableCoroutine<RewardResponse> { continuation ->
                try {
                    val httpCall = networkCall.createCall()
                    httpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }
                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // Same status gate as refreshUserInfo: 2xx and 500 are parsed, and
                            // anything else fails with the reason phrase.
                            if (response.isSuccessful || response.code() == 500) {
                                try {
                                    Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                    val url = response.request().url()
                                    val content = response.body()?.string() ?: ""
                                    // RewardResponse is not Any, so an empty body goes on to the
                                    // NetworkException below.
                                    val result = if (content.isEmpty() && RewardResponse::class == Any::class) {
                                        Any() as RewardResponse
                                    } else {
                                        if (content.isEmpty()) {
                                            throw NetworkException("response 数据为空")
                                        }
                                        // A 500 goes through the same error check as in
                                        // refreshUserInfo. Only a JSON object body for which
                                        // hasError is true avoids the immediate ServerException.
                                        if (response.code() == 500) {
                                            if (isJSONObject(content) && HandleResponseUtil.hasError(JSONObject(content))) {
                                                HandleResponseUtil.handleError(content, extra.showToast, url)
                                            } else {
                                                throw ServerException("服务器错误", 500)
                                            }
                                        } else if (isJSONObject(content)) {
                                            HandleResponseUtil.handleError(content, extra.showToast, url)
                                        }
                                        // The signed envelope is verified and decrypted exactly as
                                        // in refreshUserInfo. Only the final decode differs,
                                        // because the result is a single object.
                                        val parsed = if (extra.security) {
                                            val jsonObject = JSONObject(content)
                                            val sign = jsonObject.optString("sign")
                                            val dataText = jsonObject.optString("data")
                                            if (SecurityUtil.checkSign(dataText, sign)) {
                                                val decryptData = SecurityUtil.decryptString(dataText)
                                                val json = JSONObject(decryptData)
                                                val qzRequestId = json.optString("qzRequestId")
                                                if (qzRequestId == extra.requestId) {
                                                    val data = json.optString("data")
                                                    // RewardResponse is not List, so the condition is
                                                    // false and the plain class adapter below decodes
                                                    // the data.
                                                    val value = if (RewardResponse::class == List::class) {
                                                        val type = typeOf<RewardResponse?>().arguments.first().type
                                                        if (type == null) {
                                                            null
                                                        } else {
                                                            val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                            MoshiUtil.create().adapter<RewardResponse>(
                                                                Types.newParameterizedType(List::class.java, clazz)
                                                            ).fromJson(data)
                                                        }
                                                    } else {
                                                        // Decodes data as one RewardResponse object, for
                                                        // example "{...}". The literal "null" makes fromJson
                                                        // return null, which the next step turns into
                                                        // ParseDataException, and malformed text makes
                                                        // fromJson throw.
                                                        MoshiUtil.create().adapter(RewardResponse::class.java).fromJson(data)
                                                    }
                                                    value ?: throw ParseDataException("moshi fromJson return null json: $data")
                                                } else {
                                                    throw ServerException("服务器错误", 500)
                                                }
                                            } else {
                                                throw ServerException("服务器错误", 500)
                                            }
                                        } else {
                                            // RewardResponse matches neither Any nor List, so the
                                            // unsecured path falls through to the else branch.
                                            when (RewardResponse::class) {
                                                Any::class -> Any() as RewardResponse
                                                List::class -> {
                                                    // 原始 json 为 List
                                                    val jsonString = if (content.isNotEmpty() && content != "{}") {
                                                        if (isJSONObject(content)) {
                                                            val json = JSONObject(content)
                                                            json.optString("data")
                                                        } else {
                                                            content
                                                        }
                                                    } else {
                                                        "[]"
                                                    }
                                                    val type = typeOf<RewardResponse>().arguments.first().type ?: throw ParseDataException("typeOf return null")
                                                    val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                    MoshiUtil.create().adapter<RewardResponse>(
                                                        Types.newParameterizedType(List::class.java, clazz)
                                                    ).fromJson(jsonString) ?: throw ParseDataException("moshi fromJson return null json: $jsonString")
                                                }
                                                else -> {
                                                    // The adapter for the plain class is created before
                                                    // the body is inspected.
                                                    val jsonAdapter = MoshiUtil.create().adapter<RewardResponse>(RewardResponse::class.java)
                                                    // The unsecured body must be a JSON object here. A
                                                    // bare array or plain text throws JSONException,
                                                    // which the catch below forwards.
                                                    val json = JSONObject(content)
                                                    // 数据可能包在 "data" 字段里，也可能就是整个内容
                                                    val data = if (json.isNull("data")) {
                                                        content
                                                    } else {
                                                        json.optString("data")
                                                    }
                                                    // RewardResponse is not String, so the data text is
                                                    // always decoded by Moshi rather than returned as it
                                                    // is.
                                                    if (RewardResponse::class == String::class) {
                                                        data as RewardResponse
                                                    } else {
                                                        // A null decode becomes ParseDataException carrying
                                                        // the full body, not just the unwrapped data.
                                                        jsonAdapter.fromJson(data) ?: throw ParseDataException("moshi fromJson return null content: $content")
                                                    }
                                                }
                                            }
                                        }
                                        Timber.d("okhttp result :${parsed}")
                                        parsed
                                    }
                                    // Resumes with the decoded RewardResponse, which Success wraps
                                    // once the suspension returns.
                                    continuation.resume(result)
                                } catch (e: Exception) {
                                    // As in refreshUserInfo, the exception is logged and forwarded
                                    // without being rewrapped.
                                    Network.log(e.toStackTraceString())
                                    continuation.resumeWithException(e)
                                }
                            } else {
                                // Closes the unread response before failing, so the connection is
                                // released.
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                            }
                        }
                    })
                    // Cancelling the coroutine also cancels the in-flight POST.
                    continuation.invokeOnCancellation {
                        if (!httpCall.isCanceled()) {
                            httpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }.let { NetworkResult.Success(it) }
        } catch (e: NetworkError) {
            // Only NetworkError turns into Failed; other exceptions reach the caller.
            return NetworkResult.Failed(e)
        }
    }

    /**
     * Claims the reward with the given rewardId by a POST to the VIP host. The Success payload has
     * type Any. In the unsecured path it is a fresh Any() placeholder; in the secured path it is
     * Moshi's generic decoding of the decrypted data.
     */
    suspend fun rewardWeekVIP(rewardId: String): NetworkResult<Any> {
        try {
            val networkCall = PostNetworkCall(
                NetworkCallParams(
                    Constants.VIP_HOST + "/vip/reward/obtain",
                    mapOf("rewardId" to rewardId),
                    true,
                    false
                )
            )
            return suspendCancellableCoroutine<Any> { continuation ->
                try {
                    val httpCall = networkCall.createCall()
                    httpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }
                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            if (response.isSuccessful || response.code() == 500) {
                                try {
                                    Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                    val url = response.request().url()
                                    val content = response.body()?.string() ?: ""
                                    // This is the one method where the class check is true. An
                                    // empty body with a successful status yields a placeholder
                                    // Any() at once, skipping handleError and the envelope checks.
                                    // An empty body with status 500 still fails with
                                    // NetworkException below.
                                    val result = if (content.isEmpty() && Any::class == Any::class && response.code() != 500) {
                                        Any()
                                    } else {
                                        if (content.isEmpty()) {
                                            throw NetworkException("response 数据为空")
                                        }
                                        // Non-empty bodies get the same error handling as in the
                                        // other methods. For this method's unsecured path, these
                                        // checks are the only use made of the body's contents.
                                        if (response.code() == 500) {
                                            if (isJSONObject(content) && HandleResponseUtil.hasError(JSONObject(content))) {
                                                HandleResponseUtil.handleError(content, extra.showToast, url)
                                            } else {
                                                throw ServerException("服务器错误", 500)
                                            }
                                        } else if (isJSONObject(content)) {
                                            HandleResponseUtil.handleError(content, extra.showToast, url)
                                        }
                                        val parsed = if (extra.security) {
                                            val jsonObject = JSONObject(content)
                                            val sign = jsonObject.optString("sign")
                                            val dataText = jsonObject.optString("data")
                                            if (SecurityUtil.checkSign(dataText, sign)) {
                                                val decryptData = SecurityUtil.decryptString(dataText)
                                                val json = JSONObject(decryptData)
                                                val qzRequestId = json.optString("qzRequestId")
                                                if (qzRequestId == extra.requestId) {
                                                    val data = json.optString("data")
                                                    // Any is not List, so the generic adapter below is
                                                    // used.
                                                    val value = if (Any::class == List::class) {
                                                        val type = typeOf<Any?>().arguments.first().type
                                                        if (type == null) {
                                                            null
                                                        } else {
                                                            val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                            MoshiUtil.create().adapter<Any>(
                                                                Types.newParameterizedType(List::class.java, clazz)
                                                            ).fromJson(data)
                                                        }
                                                    } else {
                                                        // Moshi's adapter for Any builds generic values: a
                                                        // JSON object becomes a Map, an array a List, a
                                                        // number a Double, and strings and booleans stay
                                                        // String and Boolean. The literal "null" gives null
                                                        // and triggers ParseDataException on the next line.
                                                        MoshiUtil.create().adapter(Any::class.java).fromJson(data)
                                                    }
                                                    value ?: throw ParseDataException("moshi fromJson return null json: $data")
                                                } else {
                                                    throw ServerException("服务器错误", 500)
                                                }
                                            } else {
                                                throw ServerException("服务器错误", 500)
                                            }
                                        } else {
                                            // The first branch matches Any itself, so the
                                            // unsecured path returns a fresh Any() without
                                            // decoding the body. The List and else branches do not
                                            // run for this method.
                                            when (Any::class) {
                                                Any::class -> Any()
                                                List::class -> {
                                                    // 原始 json 为 List
                                                    val jsonString = if (content.isNotEmpty() && content != "{}") {
                                                        if (isJSONObject(content)) {
                                                            val json = JSONObject(content)
                                                            json.optString("data")
                                                        } else {
                                                            content
                                                        }
                                                    } else {
                                                        "[]"
                                                    }
                                                    val type = typeOf<Any>().arguments.first().type ?: throw ParseDataException("typeOf return null")
                                                    val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                    MoshiUtil.create().adapter<Any>(
                                                        Types.newParameterizedType(List::class.java, clazz)
                                                    ).fromJson(jsonString) ?: throw ParseDataException("moshi fromJson return null json: $jsonString")
                                                }
                                                else -> {
                                                    val jsonAdapter = MoshiUtil.create().adapter<Any>(Any::class.java)
                                                    val json = JSONObject(content)
                                                    // 数据可能包在 "data" 字段里，也可能就是整个内容
                                                    val data = if (json.isNull("data")) {
                                                        content
                                                    } else {
                                                        json.optString("data")
                                                    }
                                                    if (Any::class == String::class) {
                                                        data as Any
                                                    } else {
                                                        jsonAdapter.fromJson(data) ?: throw ParseDataException("moshi fromJson return null content: $content")
                                                    }
                                                }
                                            }
                                        }
                                        Timber.d("okhttp result :${parsed}")
                                        parsed
                                    }
                                    // In the unsecured path the caller receives only a
                                    // placeholder, so success or failure is all it learns from
                                    // this response.
                                    continuation.resume(result)
                                } catch (e: Exception) {
                                    Network.log(e.toStackTraceString())
                                    // Exceptions from the error checks or the decode are logged
                                    // and forwarded as they are.
                                    continuation.resumeWithException(e)
                                }
                            } else {
                                response.close()
                                // Closes the unread response, then fails with the HTTP reason
                                // phrase.
                                continuation.resumeWithException(NetworkException(response.message()))
                            }
                        }
                    })
                    continuation.invokeOnCancellation {
                        if (!httpCall.isCanceled()) {
                            // Cancels the claim request when the coroutine is cancelled and the
                            // call is not already cancelled.
                            httpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }.let { NetworkResult.Success(it) }
        } catch (e: NetworkError) {
            // Only NetworkError becomes Failed here, as in the other methods.
            return NetworkResult.Failed(e)
        }
    }

    /**
     * Fetches the user's message record as one TransferMessageResponse with a GET on a path
     * without a host prefix, no parameters and the flags true and false. It follows
     * validateReward's steps; only the decoded class differs.
     */
    suspend fun transferVipInfo(): NetworkResult<TransferMessageResponse> {
        try {
            val networkCall = GetNetworkCall(
                NetworkCallParams(
                    "/user/message",
                    emptyMap(),
                    true,
                    false
                )
            )
            // The continuation is resumed from the OkHttp callback or from the catch at the end of
            // this block.
            return suspendCancellableCoroutine<TransferMessageResponse> { continuation ->
                try {
                    val httpCall = networkCall.createCall()
                    httpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }
                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // Same status gate: 2xx and 500 are parsed, and other statuses close
                            // the response and fail.
                            if (response.isSuccessful || response.code() == 500) {
                                try {
                                    Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                    val url = response.request().url()
                                    val content = response.body()?.string() ?: ""
                                    // TransferMessageResponse is not Any, so an empty body fails
                                    // with NetworkException below.
                                    val result = if (content.isEmpty() && TransferMessageResponse::class == Any::class) {
                                        Any() as TransferMessageResponse
                                    } else {
                                        if (content.isEmpty()) {
                                            throw NetworkException("response 数据为空")
                                        }
                                        // A 500 body reaches handleError only when it is a JSON
                                        // object for which hasError is true; otherwise
                                        // ServerException 500 is thrown.
                                        if (response.code() == 500) {
                                            if (isJSONObject(content) && HandleResponseUtil.hasError(JSONObject(content))) {
                                                HandleResponseUtil.handleError(content, extra.showToast, url)
                                            } else {
                                                throw ServerException("服务器错误", 500)
                                            }
                                        } else if (isJSONObject(content)) {
                                            HandleResponseUtil.handleError(content, extra.showToast, url)
                                        }
                                        // The secured path checks the signature, decrypts, and
                                        // matches qzRequestId against extra.requestId before
                                        // anything is decoded.
                                        val parsed = if (extra.security) {
                                            val jsonObject = JSONObject(content)
                                            val sign = jsonObject.optString("sign")
                                            val dataText = jsonObject.optString("data")
                                            if (SecurityUtil.checkSign(dataText, sign)) {
                                                val decryptData = SecurityUtil.decryptString(dataText)
                                                val json = JSONObject(decryptData)
                                                val qzRequestId = json.optString("qzRequestId")
                                                if (qzRequestId == extra.requestId) {
                                                    val data = json.optString("data")
                                                    // TransferMessageResponse is not List, so the plain
                                                    // class adapter below is used.
                                                    val value = if (TransferMessageResponse::class == List::class) {
                                                        val type = typeOf<TransferMessageResponse?>().arguments.first().type
                                                        if (type == null) {
                                                            null
                                                        } else {
                                                            val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                            MoshiUtil.create().adapter<TransferMessageResponse>(
                                                                Types.newParameterizedType(List::class.java, clazz)
                                                            ).fromJson(data)
                                                        }
                                                    } else {
                                                        // Decodes the decrypted data field as one object.
                                                        // The literal "null" yields null and leads to
                                                        // ParseDataException.
                                                        MoshiUtil.create().adapter(TransferMessageResponse::class.java).fromJson(data)
                                                    }
                                                    value ?: throw ParseDataException("moshi fromJson return null json: $data")
                                                } else {
                                                    throw ServerException("服务器错误", 500)
                                                }
                                            } else {
                                                throw ServerException("服务器错误", 500)
                                            }
                                        } else {
                                            // TransferMessageResponse matches neither Any nor
                                            // List, so the unsecured path takes the else branch.
                                            when (TransferMessageResponse::class) {
                                                Any::class -> Any() as TransferMessageResponse
                                                List::class -> {
                                                    // 原始 json 为 List
                                                    val jsonString = if (content.isNotEmpty() && content != "{}") {
                                                        if (isJSONObject(content)) {
                                                            val json = JSONObject(content)
                                                            json.optString("data")
                                                        } else {
                                                            content
                                                        }
                                                    } else {
                                                        "[]"
                                                    }
                                                    val type = typeOf<TransferMessageResponse>().arguments.first().type ?: throw ParseDataException("typeOf return null")
                                                    val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                    MoshiUtil.create().adapter<TransferMessageResponse>(
                                                        Types.newParameterizedType(List::class.java, clazz)
                                                    ).fromJson(jsonString) ?: throw ParseDataException("moshi fromJson return null json: $jsonString")
                                                }
                                                else -> {
                                                    val jsonAdapter = MoshiUtil.create().adapter<TransferMessageResponse>(TransferMessageResponse::class.java)
                                                    // The unsecured body must be a JSON object, or
                                                    // JSONException is thrown and forwarded.
                                                    val json = JSONObject(content)
                                                    // 数据可能包在 "data" 字段里，也可能就是整个内容
                                                    val data = if (json.isNull("data")) {
                                                        content
                                                    } else {
                                                        json.optString("data")
                                                    }
                                                    if (TransferMessageResponse::class == String::class) {
                                                        data as TransferMessageResponse
                                                    } else {
                                                        // A null decode becomes ParseDataException carrying
                                                        // the full body text.
                                                        jsonAdapter.fromJson(data) ?: throw ParseDataException("moshi fromJson return null content: $content")
                                                    }
                                                }
                                            }
                                        }
                                        Timber.d("okhttp result :${parsed}")
                                        parsed
                                    }
                                    // Delivers the decoded message record to the suspended caller,
                                    // or drops it if the coroutine has been cancelled.
                                    continuation.resume(result)
                                } catch (e: Exception) {
                                    // Logs the stack trace through Network.log, then fails the
                                    // continuation with the same exception.
                                    Network.log(e.toStackTraceString())
                                    continuation.resumeWithException(e)
                                }
                            } else {
                                // The unread response is closed to release its connection before
                                // failing with the reason phrase.
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                            }
                        }
                    })
                    // Cancelling the coroutine cancels the HTTP call, which then ends through
                    // onFailure with its resume ignored.
                    continuation.invokeOnCancellation {
                        if (!httpCall.isCanceled()) {
                            httpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Failures while building or enqueuing the call are wrapped in
                    // NetworkException, with an empty message when the original has none.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }.let { NetworkResult.Success(it) }
        } catch (e: NetworkError) {
            // Only NetworkError becomes Failed. ServerException, ParseDataException and other
            // exceptions not of that type propagate to the caller.
            return NetworkResult.Failed(e)
        }
    }

}

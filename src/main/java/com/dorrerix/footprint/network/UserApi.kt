/*
 * Updates the user's nickname and, optionally, avatar through one POST. It turns OkHttp's callback
 * into a suspend call and maps the reply to a UserResponse. editUserInfo builds the parameter map,
 * lets PostNetworkCall create the OkHttp Call and enqueues it inside suspendCancellableCoroutine.
 * The Callback then resumes the coroutine with a parsed value or an exception. Replies pass status
 * and error checks, plus a signature and request-id check when the call's extra marks it secure,
 * before Moshi decodes them. Cancelling the coroutine cancels the Call, and an escaping
 * NetworkError is returned as NetworkResult.Failed.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.footprint.network

import com.squareup.moshi.Types
import com.dorrerix.base.network.NetworkError
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.footprint.entity.UserResponse
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.NetworkResult
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.toStackTraceString
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf

/**
 * Has no fields, so each call works only on the objects it creates itself.
 */
class UserApi {

    /** 修改用户信息 */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun editUserInfo(avatarUrl: String = "", nickName: String): NetworkResult<UserResponse> {
        // nickName is always sent, while avatarUrl is put in the map only when it is non-empty, so
        // calling with the default leaves the avatar key out of the request.
        val params = hashMapOf<String, Any>()
        params["nickName"] = nickName
        if (avatarUrl.isNotEmpty()) params["avatarUrl"] = avatarUrl
        val extra = mapOf(
            "avatarUrl" to avatarUrl,
            "nickName" to nickName
        )
        return try {
            // The callback later reads showToast, security and requestId from this object's extra,
            // so parsing depends on how this call is built.
            val networkCall = PostNetworkCall(
                NetworkCallParams(
                    "/login/edit/user/secret",
                    params,
                    true,
                    true
                )
            )
            // Suspends until the Callback resumes the continuation; each callback path ends in
            // either resume or resumeWithException.
            val data = suspendCancellableCoroutine<UserResponse> { continuation ->
                try {
                    val httpCall = networkCall.createCall()
                    httpCall.enqueue(object : Callback {
                        // Transport failures such as timeouts, refused connections or a cancelled
                        // call arrive here and become a NetworkException with the IOException
                        // message, or an empty message if it has none.
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val callExtra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // Non-2xx codes fail at once except 500, which falls through so its
                            // body can be inspected; for example 404 closes the unread response
                            // and throws with the status message, while 500 goes on to parsing.
                            if (!response.isSuccessful && response.code() != 500) {
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                                return
                            }
                            try {
                                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                val url = response.request().url()
                                // string() consumes the body, so it can be read only once; a
                                // missing body is treated as empty content.
                                var content = response.body()?.string() ?: ""
                                val isAny = UserResponse::class == Any::class
                                val result: Any?
                                if (content.isEmpty() && isAny) {
                                    result = Any() as UserResponse
                                } else {
                                    // An empty body is rejected before any JSON parsing is
                                    // attempted.
                                    if (content.isEmpty()) {
                                        throw NetworkException("response 数据为空")
                                    }
                                    // For a 500, the body is passed to handleError with the toast
                                    // flag and URL only if it is a JSON object that hasError
                                    // recognises; a ServerException with code 500 is thrown in
                                    // every case.
                                    if (response.code() == 500) {
                                        if (!content.isJSONObject() || !HandleResponseUtil.hasError(JSONObject(content))) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        HandleResponseUtil.handleError(content, callExtra.showToast, url)
                                        throw ServerException("服务器错误", 500)
                                    } else if (content.isJSONObject()) {
                                        // Successful JSON-object bodies also pass through
                                        // handleError before decoding, using the same toast flag
                                        // and URL.
                                        HandleResponseUtil.handleError(content, callExtra.showToast, url)
                                    }
                                    if (callExtra.security) {
                                        // Encrypted response: verify the signature, decrypt and match the request id
                                        val json = JSONObject(content)
                                        // optString returns an empty string for a missing key
                                        // instead of throwing, so an envelope lacking sign or data
                                        // still reaches checkSign.
                                        val sign = json.optString("sign")
                                        val securityData = json.optString("data")
                                        if (!SecurityUtil.checkSign(securityData, sign)) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        // The decrypted text must be a JSON object whose
                                        // qzRequestId equals this call's requestId; a mismatch is
                                        // treated like a server error, tying the reply to this
                                        // request.
                                        val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                        if (decrypted.optString("qzRequestId") != callExtra.requestId) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        // Only the inner data field of the decrypted object is
                                        // handed to Moshi.
                                        val dataString = decrypted.optString("data")
                                        result = if (UserResponse::class == List::class) {
                                            val type = typeOf<UserResponse?>().arguments.first().type
                                            if (type == null) {
                                                null
                                            } else {
                                                val clazz: Class<*> =
                                                    if (type.toString() == String::class.qualifiedName) String::class.java
                                                    else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                MoshiUtil.create().adapter<Any>(listType).fromJson(dataString)
                                            }
                                        } else {
                                            MoshiUtil.create().adapter(UserResponse::class.java).fromJson(dataString)
                                        }
                                        // fromJson yields null for a JSON literal null, and that
                                        // becomes a ParseDataException instead of a null result.
                                        if (result == null) {
                                            throw ParseDataException("moshi fromJson return null json: $dataString")
                                        }
                                    } else {
                                        val kClass = UserResponse::class
                                        if (kClass == Any::class) {
                                            result = Any() as UserResponse
                                        } else if (kClass == List::class) {
                                            if (content.isNotEmpty() && content != "{}") {
                                                if (content.isJSONObject()) {
                                                    content = JSONObject(content).optString("data")
                                                }
                                                val type = typeOf<UserResponse>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz: Class<*> =
                                                    if (type.toString() == String::class.qualifiedName) String::class.java
                                                    else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                result = MoshiUtil.create().adapter<Any>(listType).fromJson(content)
                                                    ?: throw ParseDataException("moshi fromJson return null json: $content")
                                            } else {
                                                val type = typeOf<UserResponse>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz: Class<*> =
                                                    if (type.toString() == String::class.qualifiedName) String::class.java
                                                    else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                result = MoshiUtil.create().adapter<Any>(listType).fromJson("[]")
                                                    ?: throw ParseDataException("moshi fromJson return null json: []")
                                            }
                                        } else {
                                            // Plain replies may wrap the payload. For
                                            // {"code":0,"data":{...}} only the data object is
                                            // decoded, while a body with no data key, or with data
                                            // set to null, is decoded whole.
                                            val adapter = MoshiUtil.create().adapter(UserResponse::class.java)
                                            // A body that is not a JSON object makes JSONObject
                                            // throw, and the catch below passes that exception to
                                            // the coroutine.
                                            val json = JSONObject(content)
                                            val dataString = if (!json.isNull("data")) json.optString("data") else content
                                            result = if (UserResponse::class.java == String::class.java) {
                                                dataString as UserResponse
                                            } else {
                                                adapter.fromJson(dataString)
                                                    ?: throw ParseDataException("moshi fromJson return null content: $content")
                                            }
                                        }
                                    }
                                    Timber.d("okhttp result :$result")
                                }
                                continuation.resume(result as UserResponse)
                            } catch (e: Exception) {
                                // Any parse, decryption or server exception is logged with its
                                // stack trace and then handed to the coroutine unchanged, so the
                                // caller sees its original type, such as ParseDataException.
                                Network.log(e.toStackTraceString())
                                continuation.resumeWithException(e)
                            }
                        }
                    })
                    // Registered after enqueue, so if the waiting coroutine is cancelled the
                    // in-flight request is cancelled as well and stops using the connection.
                    continuation.invokeOnCancellation {
                        if (!httpCall.isCanceled()) {
                            httpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Covers exceptions from createCall, enqueue or the cancellation hook,
                    // wrapping their message in a NetworkException.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }
            // Reached only when the continuation was resumed with a value.
            NetworkResult.Success(data)
        } catch (e: NetworkError) {
            // Only NetworkError is turned into Failed; any other exception, including coroutine
            // cancellation, propagates to the caller.
            NetworkResult.Failed(e)
        }
    }

}

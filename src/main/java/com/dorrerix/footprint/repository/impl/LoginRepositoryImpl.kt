/*
 * Logs in as a tourist by posting to the login endpoint through OkHttp and turning the callback
 * reply into a suspending result. A PostNetworkCall builds the OkHttp call and carries an extra
 * with the showToast, security and requestId settings that steer parsing. The call is enqueued
 * inside suspendCancellableCoroutine, and its callback resumes the coroutine either with a parsed
 * UserResponse or with an exception. Error bodies go to HandleResponseUtil before any parsing, and
 * signed payloads are checked and decrypted by SecurityUtil first. Exceptions of type NetworkError
 * are wrapped as NetworkResult.Failed; any other type propagates to the caller.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.footprint.repository.impl

import com.squareup.moshi.Types
import com.dorrerix.base.network.NetworkError
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.footprint.entity.UserResponse
import com.dorrerix.footprint.repository.LoginRepository
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.NetworkResult
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.call.NetworkCall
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
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class LoginRepositoryImpl : LoginRepository {
    override suspend fun loginTourist(): NetworkResult<UserResponse> {
        return try {
            // Built before suspending so that the response callback can read networkCall.extra,
            // whose settings choose the parsing path and the request id to match.
            val networkCall: NetworkCall =
                PostNetworkCall(NetworkCallParams("/login/tourist", emptyMap(), true, false))
            // Suspends until the OkHttp callback resumes the continuation; an exception resumed
            // here is rethrown from this call and reaches the outer NetworkError catch.
            val result = suspendCancellableCoroutine<UserResponse> { continuation ->
                try {
                    // createCall runs inside the inner try, so a failure while building the call
                    // resumes with a NetworkException instead of leaving the coroutine suspended.
                    val okHttpCall = networkCall.createCall()
                    okHttpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Timber.d("networklog onFailure")
                            // A null message becomes an empty string, so the NetworkException
                            // always gets a text.
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            Timber.d("networklog onResponse code: ${response.code()}")
                            val util = HandleResponseUtil
                            val extra = networkCall.extra
                            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                            // Status 500 is not rejected here, so its body can still be checked
                            // for a structured error below; any other non-2xx status, for example
                            // 404, fails at once with the HTTP reason phrase.
                            if (!response.isSuccessful && response.code() != 500) {
                                // The body is not read on this path, so it is closed here; the
                                // return keeps the code below from resuming the continuation a
                                // second time.
                                response.close()
                                continuation.resumeWithException(NetworkException(response.message()))
                                return
                            }
                            try {
                                Timber.d("networklog handleResponse response code: " + response.code() + " body: " + response.body())
                                val url = response.request().url()
                                // A response body can be read only once, so its text is kept in
                                // content; a missing body becomes an empty string.
                                var content = response.body()?.string() ?: ""
                                val kClass: KClass<*> = UserResponse::class
                                val isAny = kClass == Any::class
                                val data: Any?
                                if (content.isEmpty() && isAny) {
                                    data = Any() as UserResponse
                                } else {
                                    // An empty body cannot be parsed and fails with a
                                    // NetworkException before any JSON work.
                                    if (content.isEmpty()) {
                                        throw NetworkException("response \u6570\u636e\u4e3a\u7a7a")
                                    }
                                    // A 500 always ends in a ServerException with code 500; only
                                    // when the body is a JSON object that hasError accepts does
                                    // handleError see it first, with the showToast flag and the
                                    // URL.
                                    if (response.code() == 500) {
                                        if (!content.isJSONObject() || !util.hasError(JSONObject(content))) {
                                            throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                        }
                                        util.handleError(content, extra.showToast, url)
                                        throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                    } else if (content.isJSONObject()) {
                                        // On a successful status, every JSON-object body is also
                                        // passed to handleError, and parsing goes on once it
                                        // returns.
                                        util.handleError(content, extra.showToast, url)
                                    }
                                    if (extra.security) {
                                        // Signed and encrypted payload: verify the sign and the request id before parsing
                                        val jsonObject = JSONObject(content)
                                        val sign = jsonObject.optString("sign")
                                        val securityData = jsonObject.optString("data")
                                        // A sign that does not match the data string is reported
                                        // as the same server error as a 500, so callers cannot
                                        // tell the two apart by message.
                                        if (!SecurityUtil.checkSign(securityData, sign)) {
                                            throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                        }
                                        val decrypted = SecurityUtil.decryptString(securityData)
                                        val dataObject = JSONObject(decrypted)
                                        // The decrypted object must echo this call's request id; a
                                        // reply carrying another request's qzRequestId is rejected
                                        // as a server error.
                                        if (dataObject.optString("qzRequestId") != extra.requestId) {
                                            throw ServerException("\u670d\u52a1\u5668\u9519\u8bef", 500)
                                        }
                                        // The inner data field holds the JSON text that Moshi
                                        // turns into the result.
                                        val dataString = dataObject.optString("data")
                                        val moshiUtil = MoshiUtil
                                        data = if (kClass == List::class) {
                                            val type = typeOf<UserResponse?>().arguments.first().type
                                            if (type == null) {
                                                null
                                            } else {
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                moshiUtil.create().adapter<Any>(listType).fromJson(dataString)
                                            }
                                        } else {
                                            moshiUtil.create().adapter(UserResponse::class.java).fromJson(dataString)
                                        }
                                        // A null from fromJson, for example for the literal JSON
                                        // null, becomes a ParseDataException that quotes the text.
                                        if (data == null) {
                                            throw ParseDataException("moshi fromJson return null json: $dataString")
                                        }
                                    } else {
                                        if (kClass == Any::class) {
                                            data = Any() as UserResponse
                                        } else if (kClass == List::class) {
                                            if (content.isNotEmpty() && content != "{}") {
                                                if (content.isJSONObject()) {
                                                    content = JSONObject(content).optString("data")
                                                }
                                                val arrayDataString = content
                                                val type = typeOf<UserResponse>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                data = MoshiUtil.create().adapter<Any>(listType).fromJson(arrayDataString)
                                                    ?: throw ParseDataException("moshi fromJson return null json: $arrayDataString")
                                            } else {
                                                val type = typeOf<UserResponse>().arguments.first().type
                                                    ?: throw ParseDataException("typeOf return null")
                                                val clazz = if (type.toString() == String::class.qualifiedName) String::class.java else Class.forName(type.toString())
                                                val listType = Types.newParameterizedType(List::class.java, clazz)
                                                data = MoshiUtil.create().adapter<Any>(listType).fromJson("[]")
                                                    ?: throw ParseDataException("moshi fromJson return null json: []")
                                            }
                                        } else {
                                            val adapter = MoshiUtil.create().adapter(UserResponse::class.java)
                                            // JSONObject throws a JSONException for a body that is
                                            // not a JSON object; the catch below resumes with it
                                            // unchanged.
                                            val jsonObject = JSONObject(content)
                                            // With a non-null data field, only that field is
                                            // parsed, so {"data":{...}} yields the inner object;
                                            // otherwise the whole body is treated as the
                                            // UserResponse JSON.
                                            val dataString = if (!jsonObject.isNull("data")) {
                                                jsonObject.optString("data")
                                            } else {
                                                content
                                            }
                                            data = if ((UserResponse::class.java as Class<*>) == String::class.java) {
                                                dataString as Any as UserResponse
                                            } else {
                                                // A null result becomes a ParseDataException that
                                                // quotes the whole body rather than just the data
                                                // field.
                                                adapter.fromJson(dataString)
                                                    ?: throw ParseDataException("moshi fromJson return null content: $content")
                                            }
                                        }
                                    }
                                    Timber.d("okhttp result :$data")
                                }
                                // Resuming from the OkHttp callback thread hands the value back to
                                // the suspended caller, which then continues in its own coroutine
                                // context.
                                continuation.resume(data as UserResponse)
                            } catch (e: Exception) {
                                // Every failure while reading or parsing, including errors from
                                // HandleResponseUtil and SecurityUtil, is logged with its stack
                                // trace and passed on unchanged. Its type then decides whether the
                                // outer catch turns it into Failed.
                                Network.log(e.toStackTraceString())
                                continuation.resumeWithException(e)
                            }
                        }
                    })
                    // Cancelling the coroutine cancels the HTTP request as well; the isCanceled
                    // check skips a second cancel.
                    continuation.invokeOnCancellation {
                        if (!okHttpCall.isCanceled()) {
                            okHttpCall.cancel()
                        }
                    }
                } catch (e: Exception) {
                    // Errors from creating or enqueueing the call are rewrapped as
                    // NetworkException, keeping only the message text.
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }
            // Reached only when the continuation resumed with a parsed value.
            NetworkResult.Success(result)
        } catch (e: NetworkError) {
            NetworkResult.Failed(e)
        }
    }
}

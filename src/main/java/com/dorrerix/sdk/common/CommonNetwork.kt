package com.dorrerix.sdk.common

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.dorrerix.base.BaseValue
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import timber.log.Timber

object CommonNetwork {

    /**
     * 上传推送Token到服务器
     */
    suspend fun uploadPushToken(context: Context) {
        coroutineScope {
            val pushToken = BaseValue.pushToken
            val authToken = BaseValue.token

            Timber.d("uploadPushToken $pushToken")

            // With no push token or no login token nothing is sent, and the call returns normally.
            if (pushToken.isEmpty() || authToken.isEmpty()) return@coroutineScope

            val url = Network.baseUrl + "/base/pushtoken"
            // "pushenable" is read at call time, so each upload reports the current notification
            // permission.
            val params = mapOf(
                "pushToken" to pushToken,
                "pushTokenType" to 2,
                "pushenable" to NotificationManagerCompat.from(context).areNotificationsEnabled(),
            )

            val networkCall: NetworkCall = PostNetworkCall(
                NetworkCallParams(
                    url = url,
                    params = params,
                    encrypt = true
                )
            )

            // Suspends until OkHttp calls back. Any response, whatever its HTTP status, resumes
            // normally; only I/O failures throw.
            suspendCancellableCoroutine<Unit> { continuation ->
                try {
                    val httpCall = networkCall.createCall()
                    httpCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            // A null exception message becomes an empty string.
                            continuation.resumeWithException(NetworkException(e.message ?: ""))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // The body is never read, so closing it here releases the connection.
                            response.close()
                            continuation.resume(Unit)
                        }
                    })
                    // Cancelling the coroutine also cancels the in-flight request.
                    continuation.invokeOnCancellation { httpCall.cancel() }
                } catch (e: Exception) {
                    // Failures while building or enqueuing the request are reported as NetworkException
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            }
        }
    }
}

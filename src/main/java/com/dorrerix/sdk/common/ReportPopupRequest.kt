/*
 * Posts a popup id and action code to the report endpoint, suspending until ReportPopupCallback
 * resumes the continuation. The resumed value is ignored, while an exception it resumes with is
 * thrown from this function.
 */
package com.dorrerix.sdk.common

import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun reportPopupRequest(id: String?, action: Int) {
    val networkCall: NetworkCall = PostNetworkCall(
        NetworkCallParams(
            "${Network.baseUrl}/base/notification/text/report",
            mapOf("id" to id, "action" to action),
            true,
            false
        )
    )
    suspendCancellableCoroutine<Any> { continuation ->
        try {
            val call = networkCall.createCall()
            call.enqueue(ReportPopupCallback(continuation, networkCall))
            // The handler is registered after enqueue, so cancelling the coroutine cancels the
            // in-flight request.
            continuation.invokeOnCancellation(ReportPopupCancelHandler(call))
        } catch (e: Exception) {
            // Failures while creating or enqueuing the call surface as NetworkException, with an
            // empty message when none exists.
            continuation.resumeWithException(NetworkException(e.message ?: ""))
        }
    }
}

/*
 * Streams a successful OkHttp response body into the file at filePath, then resumes the waiting
 * coroutine with a placeholder Any. A transport failure, a non-2xx status, a missing body or an
 * IOException while writing resumes it with NetworkException instead.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.network

import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import okio.sink
import timber.log.Timber

class DownloadCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val filePath: String
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Timber.d("ytylog  download onFailure")
        // The failure carries no response; a null exception message becomes an empty string.
        continuation.resumeWithException(NetworkException(e.message ?: ""))
    }

    override fun onResponse(call: Call, response: Response) {
        Timber.d("ytylog  download onResponse")
        response.use {
            if (response.isSuccessful && response.body() != null) {
                try {
                    // File.sink() opens without append, so an existing file is overwritten; use
                    // closes both the sink and the response even when writing throws.
                    File(filePath).sink().buffer().use { output ->
                        response.body()!!.source().run {
                            output.writeAll(this)
                        }
                    }
                    continuation.resume(Any())
                } catch (e: IOException) {
                    continuation.resumeWithException(NetworkException(e.message ?: ""))
                }
            } else {
                continuation.resumeWithException(NetworkException(response.message()))
            }
        }
    }
}

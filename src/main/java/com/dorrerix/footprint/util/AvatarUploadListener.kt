/*
 * Connects the upload SDK's callbacks to a suspended coroutine. An error resumes it with a
 * RuntimeException carrying the reason, and a non-null success result resumes it with that result.
 */
package com.dorrerix.footprint.util

import com.dorrerix.sdk.uploader.UploadListener
import com.dorrerix.sdk.uploader.UploadResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 上传回调
 */
class AvatarUploadListener(private val continuation: CancellableContinuation<UploadResult>) :
    UploadListener {
    override fun onStarted(uploadId: String) {

    }

    override fun onProgress(uploadId: String, uploadedSize: Int, totalSize: Int) {

    }

    override fun onCancelled(uploadId: String) {

    }

    override fun onError(uploadId: String, errorCode: Int, reason: String?) {
        continuation.resumeWithException(RuntimeException(reason))
    }

    override fun onSuccess(uploadId: String, result: UploadResult?) {
        // A null result resumes nothing, so the waiting coroutine stays suspended.
        result?.let {
            continuation.resume(result)
        }
    }

}

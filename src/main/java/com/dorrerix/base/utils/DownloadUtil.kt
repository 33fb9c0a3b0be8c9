/*
 * Downloads a URL as a suspend call: getRequest builds a request whose headers are read from
 * BaseValue, and downloadFile enqueues it on Downloader and suspends until the listener resumes it
 * with the saved File or an exception.
 */
package com.dorrerix.base.utils

import android.net.Uri
import com.dorrerix.base.BaseValue
import com.dorrerix.sdk.downloader.DownloadListener
import com.dorrerix.sdk.downloader.Downloader
import com.dorrerix.sdk.downloader.Request
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Values are read on every call with empty defaults; e.g. appName "x", channel "c" and version "1"
 * give the qz-package header "x_android:c:1".
 */
private fun getRequest(url: String): Request {
    val packageId = BaseValue.get("key_device_id", "")
    val version = BaseValue.get("key_version", "")
    val channel = BaseValue.get("key_channel", "")
    val appName = BaseValue.getAppName()
    return Request.Builder(Uri.parse(url))
        .addHeader("qz-token", BaseValue.getToken())
        .addHeader("qz-package", "${appName}_android:$channel:$version")
        .addHeader("qz-client", "${packageId}_${appName}_android")
        .addHeader("qz-lang", BaseValue.get("key_language", ""))
        .addHeader("qz-tz", BaseValue.get("key_time_zone", ""))
        .build()
}

/**
 * 下载文件
 */
suspend fun downloadFile(url: String): File {
    // Suspends until the downloader reports success, cancellation or an error.
    return suspendCoroutine { continuation ->
        Downloader.enqueue(getRequest(url), object : DownloadListener {
            override fun onStarted(task: String) {

            }

            override fun onProgress(task: String, progress: Int, total: Int) {

            }

            override fun onSuccess(task: String, path: String) {
                continuation.resume(File(path))
            }

            override fun onCancelled(task: String) {
                continuation.resumeWithException(RuntimeException("下载取消"))
            }

            // Cancel and error both resume with a RuntimeException, which the caller of
            // downloadFile sees thrown; start and progress events are ignored.
            override fun onError(task: String?, code: Int, message: String?) {
                continuation.resumeWithException(RuntimeException("下载失败: $message"))
            }

        })
    }
}

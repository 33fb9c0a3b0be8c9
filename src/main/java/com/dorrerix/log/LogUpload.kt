/*
 * Sends a log file to the backend in two stages. First, uploadLogFile pushes the file through
 * Uploader under a path built by getUUID. Then uploadUUID posts the uuid the server returns, with
 * a business type and reason, to /log/crash/file. Beforehand, buildUploadLogTempFile copies lysc,
 * blog and log files into a random cache file, compresses blog content and encrypts the result,
 * while other extensions are sent unchanged. Both stages wrap callbacks in
 * suspendCancellableCoroutine, so upload runs them in order inside one GlobalScope coroutine.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.dorrerix.log

import android.content.Context
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.base.utils.UploadUtil
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.toast
import com.dorrerix.network.HandleResponseUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.network.ParseDataException
import com.dorrerix.network.ServerException
import com.dorrerix.network.isJSONObject
import com.dorrerix.network.call.NetworkCall
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.network.toStackTraceString
import com.dorrerix.sdk.uploader.UploadListener
import com.dorrerix.sdk.uploader.UploadResult
import com.dorrerix.sdk.uploader.Uploader
import com.dorrerix.security.SecurityUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

object LogUpload {
    /**
     * Counts consecutive taps that each came within 200 ms of the previous one; any slower tap
     * resets it to 0.
     */
    private var clickCount = 0
    private var lastTimeClicked = 0L
    /**
     * Once testUpload sets this it is never cleared, so every later upload hands its file here
     * instead of the network.
     */
    private var testCallback: (suspend (file: File) -> Unit)? = null

    /**
     * The very first tap always takes the reset branch, so six fast taps are needed: taps at 0,
     * 100, 200, 300, 400 and 500 ms give counts 1 to 5 on taps two to six. Further fast taps push
     * the count past 5, so it fires only once until a slow tap resets it.
     */
    fun click(context: Context, userId: String) {
        if (System.currentTimeMillis() - lastTimeClicked < 200) {
            if (++clickCount == 5) {
                // 每次点击间隔小于200毫秒，连续点到第5次时上传
                context.toast("开始上传日志")
                DorrerixLog.upload(userId, 0)
            }
        } else {
            clickCount = 0
        }
        // Updated on every tap, so the 200 ms window runs between consecutive taps, not from the
        // first one.
        lastTimeClicked = System.currentTimeMillis()
    }

    @Deprecated(
        "直接使用XihangLog.upload",
        ReplaceWith("DorrerixLog.upload(userId, reason)")
    )
    /**
     * The context is unused here; only userId and reason are forwarded.
     */
    fun upload(context: Context, userId: String, reason: Int = 0) {
        DorrerixLog.upload(userId, reason)
    }

    /**
     * 设置回调后，日志文件交给回调处理，不再实际上传
     */
    fun testUpload(callback: suspend (file: File) -> Unit) {
        testCallback = callback
        DorrerixLog.upload("testUserId", 0)
    }

    /**
     * Runs on GlobalScope, so the work outlives the caller. An exception from the copy, upload or
     * POST skips the deletion steps below and goes to the onError handler.
     */
    fun upload(context: Context, originFile: File, userId: String, businessType: String = "", reason: Int = 0) {
        GlobalScope.launchSafe(onError = {
            DorrerixLog.log("upload error:${it.message}")
        }) {
            // Computed from the original file, so the remote path keeps its name, in the form
            // yyyyMMdd/userId/HHmmss_app.log.
            val uuid = getUUID(originFile, userId)
            val uploadFile = buildUploadLogTempFile(context, originFile)

            if (testCallback != null) {
                testCallback?.invoke(uploadFile ?: originFile)
            } else {
                // A null upload result ends the coroutine here, skipping the uuid POST and both
                // file deletions.
                val result = uploadLogFile(uuid, uploadFile ?: originFile) ?: return@launchSafe

                uploadUUID(result.uuid, businessType, reason)
            }

            // Only log and blog originals are removed. Lysc and other originals are kept, while
            // any temp copy is removed once this point is reached.
            if (arrayOf("log", "blog").contains(originFile.extension)) {
                originFile.delete()
            }
            uploadFile?.delete()
        }
    }

    private fun buildUploadLogTempFile(context: Context, originFile: File): File? {
        // Extension matching is exact and case-sensitive, so APP.LOG is not treated as a log, and
        // neither is a.log.gz, whose extension is gz.
        val isLysc = arrayOf("lysc").contains(originFile.extension)
        val isBlog = arrayOf("blog").contains(originFile.extension)
        val isLog = arrayOf("log").contains(originFile.extension)

        var uploadFile: File? = null
        if (isLysc || isBlog || isLog) {
            // A random name gives each upload its own temp file. copyTo without overwrite throws
            // if the target exists, hence the delete first.
            val file = File(context.cacheDir, UUID.randomUUID().toString()).let {
                if (it.exists()) {
                    it.delete()
                }
                originFile.copyTo(it)
            }
            // Covers the case where the coroutine fails before upload deletes the temp file
            // itself.
            file.deleteOnExit()

            // 需要压缩
            if (isBlog) {
                val bytes = originFile.readBytes()
                // Compress receives the original's bytes and length with the temp file as output;
                // the encryption step then reads back whatever the temp file holds.
                CompressUtil.compress(bytes, bytes.size, file, false)
            }

            // 需要加密
            if (isLysc || isBlog || isLog) {
                // Encryption reads the temp file and rewrites it in place, so the file that is
                // sent holds the encrypted bytes.
                file.writeBytes(SecurityUtil.encryptLog(file))
            }

            uploadFile = file
        }
        // Null for any other extension, in which case upload sends the original file itself.
        return uploadFile
    }

    /**
     * Turns Uploader's listener into a suspend call: onSuccess resumes with the result, which may
     * be null, and onError throws an exception carrying the code and reason.
     */
    private suspend fun uploadLogFile(uuid: String, file: File): UploadResult? {
        return suspendCancellableCoroutine { continuation ->
            Uploader.enqueue(UploadUtil.getRequest(file, 0, "app_logs") request@ {
                // Groups uploads per app package under app_logs; the UUID set below becomes the
                // remote file path.
                group = "app_logs/${BaseValue.appPackage}"
                UUID = uuid
                mimeType = "application/octet-stream"
            }, object : UploadListener {
                override fun onStarted(uploadId: String?) {

                }

                override fun onProgress(uploadId: String?, uploadedSize: Int, totalSize: Int) {

                }

                override fun onSuccess(uploadId: String?, result: UploadResult?) {
                    Timber.d("ytylog upload log success ${result?.uuid}")
                    continuation.resume(result)
                }

                override fun onCancelled(uploadId: String?) {
                    // The adapter always follows a cancel with onError (or has already sent the
                    // result), which resumes the coroutine; resuming here too would resume it twice.
                }

                override fun onError(uploadId: String?, code: Int, reason: String?) {
                    continuation.resumeWithException(Exception("ytylog upload log error $code $reason"))
                }
            })
        }
    }

    private suspend fun uploadUUID(uuid: String, businessType: String, reason: Int) {
        val url = Network.baseUrl + "/log/crash/file"
        val params = mapOf(
            "uuids" to listOf(uuid),
            "businessType" to businessType,
            "reason" to reason
        )
        val networkCall: NetworkCall = PostNetworkCall(NetworkCallParams(url, params, true, false))
        // The value is discarded; suspending only waits for the POST and turns failures into
        // exceptions.
        suspendCancellableCoroutine<Any> { continuation ->
            try {
                val call = networkCall.createCall()
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Timber.d("networklog onFailure")
                        continuation.resumeWithException(NetworkException(e.message ?: ""))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Timber.d("networklog onResponse code: ${response.code()}")
                        val util = HandleResponseUtil
                        val extra = networkCall.extra
                        Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
                        // A 500 still reaches body parsing so a JSON error body can be handled
                        // first. Any other non-2xx response fails at once with the HTTP message.
                        if (!response.isSuccessful && response.code() != 500) {
                            response.close()
                            continuation.resumeWithException(NetworkException(response.message()))
                        } else {
                            try {
                                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                                val url = response.request().url()
                                // string() consumes the body, so the content is read once and
                                // reused for every check below.
                                val content = response.body()?.string() ?: ""
                                val result: Any
                                if (content.isEmpty()) {
                                    result = Any()
                                } else {
                                    // A 500 always ends in ServerException. handleError runs first
                                    // only when the body is a JSON object that hasError accepts.
                                    if (response.code() == 500) {
                                        if (!content.isJSONObject() || !util.hasError(JSONObject(content))) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        util.handleError(content, extra.showToast, url)
                                        throw ServerException("服务器错误", 500)
                                    } else if (content.isJSONObject()) {
                                        util.handleError(content, extra.showToast, url)
                                    }
                                    // With security on, the data field must match its sign, and
                                    // once decrypted it must carry this request's qzRequestId; a
                                    // reply that fails either check is rejected.
                                    if (extra.security) {
                                        val jsonObject = JSONObject(content)
                                        val sign = jsonObject.optString("sign")
                                        val securityData = jsonObject.optString("data")
                                        if (!SecurityUtil.checkSign(securityData, sign)) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val decrypted = JSONObject(SecurityUtil.decryptString(securityData))
                                        if (decrypted.optString("qzRequestId") != extra.requestId) {
                                            throw ServerException("服务器错误", 500)
                                        }
                                        val data = decrypted.optString("data")
                                        result = MoshiUtil.create().adapter(Any::class.java).fromJson(data)
                                            ?: throw ParseDataException("moshi fromJson return null json: $data")
                                    } else {
                                        result = Any()
                                    }
                                    Timber.d("okhttp result :$result")
                                }
                                continuation.resume(result)
                            } catch (e: Exception) {
                                Network.log(e.toStackTraceString())
                                continuation.resumeWithException(e)
                            }
                        }
                    }
                })
                // Registered after enqueue, so cancelling the coroutine also cancels the HTTP call
                // unless it is already cancelled.
                continuation.invokeOnCancellation {
                    if (!call.isCanceled()) {
                        call.cancel()
                    }
                }
            } catch (e: Exception) {
                // Failures from createCall or enqueue surface as NetworkException with the
                // original message.
                continuation.resumeWithException(NetworkException(e.message ?: ""))
            }
        }
    }

    /**
     * Both parts are formatted from the same Date, so day and time stay consistent even across
     * midnight. Userid u1 and file app.log at 09:30:00 give yyyyMMdd/u1/093000_app.log.
     */
    private fun getUUID(file: File, userId: String): String {
        val date = Date(System.currentTimeMillis())
        return "${SimpleDateFormat("yyyyMMdd").format(date)}/${userId}/${
            SimpleDateFormat(
                "HHmmss"
            ).format(date)
        }_${file.name}"
    }
}

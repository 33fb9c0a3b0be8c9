/*
 * Hands local files to other apps in two ways. shareBitmap writes the bitmap into cacheDir and
 * passes it to shareFile, which sends an ACTION_SEND chooser carrying a URI from FileProviderUtil.
 * saveFile suspends the coroutine, opens the system document creator and waits for the host
 * activity to forward its result to onActivityResult, which copies the file to the chosen location
 * and resumes with true or false. The pending continuation and source path are object-wide fields,
 * so a second saveFile before the result arrives replaces the first one's.
 */
package com.dorrerix.base.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import com.dorrerix.base.fileprovider.FileProviderUtil
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume

/**
 *打开系统分享放,本地文件通过FileProvider获取uri
 */
object SystemShareUtil {

    fun shareBitmap(activity: Activity, bitmap: Bitmap) {
        val file = BitmapUtil.saveBitmap(bitmap, activity.cacheDir.absolutePath, "share")
        val filePath = file!!.path
        shareFile(activity, filePath)
    }

    fun shareFile(activity: Activity, filePath: String) {
        val file = File(filePath)
        Timber.e("testccc   file:${file.path}")
        // Everything after the last dot: "/cache/share.png" gives "png". A path without a dot
        // yields the whole path.
        val fileTail = filePath.substringAfterLast(".")

        // An extension unknown to MimeTypeMap, such as "xyz", becomes "application/x-xyz".
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileTail)
            ?: ("application/x-" + fileTail)//无法直接打开，就弹出软件列表给用户选择
        Timber.e("testccc   mimeType:$mimeType")
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
            Intent.EXTRA_STREAM,
            FileProviderUtil.getUriForFile(activity, file)
        );
        intent.type = mimeType
        activity.startActivity(
            Intent.createChooser(intent, "选择应用发送")
        )
    }


    private var saveFileCallback: CancellableContinuation<Boolean>? = null
    private var saveFilePath = ""
    suspend fun saveFile(activity: Activity, filePath: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            saveFileCallback = continuation
            saveFilePath = filePath
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                .setType("*/*")
                .putExtra(Intent.EXTRA_TITLE, filePath.split("/").last())
            // The host activity must pass its own onActivityResult call on to this object's
            // onActivityResult with request code 301. Until it does, the coroutine stays suspended
            // unless it is cancelled.
            activity.startActivityForResult(
                intent,
                REQUEST_CODE_SHARE_FILE
            )
        }
    }

    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (requestCode == REQUEST_CODE_SHARE_FILE) {
            try {
                // Cancelling the picker resumes the caller with false.
                if (resultCode != Activity.RESULT_OK) {
                    //未成功选择路径
                    saveFileCallback?.resume(false)
                    return
                }
                val file = File(saveFilePath)
                // A missing or empty source file resumes false without writing. Otherwise the
                // source is streamed into the output stream the content resolver opens for the URI
                // the user picked.
                if (file.exists() && file.length() != 0L) {
                    try {
                        file.inputStream().use { fileInputStream ->
                            activity.contentResolver.openOutputStream(
                                data!!.data!!
                            )
                                ?.use { outputStream ->
                                    fileInputStream.copyTo(outputStream)
                                }
                        }
                        saveFileCallback?.resume(true)
                    } catch (e: IOException) {
                        Timber.e(e)
                        saveFileCallback?.resume(false)
                    }
                } else {
                    saveFileCallback?.resume(false)
                }
            } finally {
                // Clears the path on every exit, including the early return for a non-OK result.
                saveFilePath = ""
            }
        }
    }

    private const val REQUEST_CODE_SHARE_FILE = 301
}

/*
 * Runs each save on a new thread and writes into a webview folder under the public Pictures
 * directory. A file is named after the current time in milliseconds or after the URL's last path
 * segment. Only a successful save reaches the main thread.
 */
package com.dorrerix.webview

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Base64
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import timber.log.Timber

/**
 * Saves a picture the user long-pressed in a page: an http(s) address is downloaded, a
 * data:image/...;base64 address decoded. The saved file's path is handed to onSaved on the main
 * thread; a failure is only logged.
 */
object DownPicUtil {

    fun downPic(url: String, onSaved: (String) -> Unit) {
        Thread {
            try {
                val dir = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "webview"
                )
                // The result is ignored; if the folder cannot be made, the write below throws and
                // the failure is logged.
                dir.mkdirs()
                val file: File
                if (url.startsWith("data:image")) {
                    // The extension is the text between data:image/ and the first ';', e.g.
                    // data:image/jpeg;base64,... gives jpeg; png is used when that text is empty.
                    val ext = url.substringAfter("data:image/").substringBefore(";").ifEmpty { "png" }
                    file = File(dir, "${System.currentTimeMillis()}.$ext")
                    // Everything after the first comma is the base64 payload.
                    file.writeBytes(Base64.decode(url.substringAfter(","), Base64.DEFAULT))
                } else {
                    // The query is dropped before the last segment is taken, e.g.
                    // .../a/pic.png?x=1 gives pic.png. A segment without a dot gets a timestamp
                    // name ending in .jpg.
                    val name = url.substringBefore('?').substringAfterLast('/')
                    file = File(dir, if (name.contains('.')) name else "${System.currentTimeMillis()}.jpg")
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    try {
                        connection.inputStream.use { input ->
                            file.outputStream().use { input.copyTo(it) }
                        }
                    } finally {
                        connection.disconnect()
                    }
                }
                // Posting to the main looper lets onSaved touch views.
                Handler(Looper.getMainLooper()).post { onSaved(file.absolutePath) }
            } catch (e: Exception) {
                Timber.e(e, "downPic failed: $url")
            }
        }.start()
    }
}

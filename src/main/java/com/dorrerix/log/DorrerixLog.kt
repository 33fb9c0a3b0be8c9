package com.dorrerix.log

import android.content.Context
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log: every line goes to Timber; lines logged with saveToFile are also appended to that
 * day's file under the directory set by [init], which [upload] sends to the server.
 */
object DorrerixLog {

    private var logDir: File? = null
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        logDir = File(context.filesDir, "log").apply { mkdirs() }
    }

    fun log(message: String, saveToFile: Boolean = false) {
        Timber.tag("DorrerixLog").d(message)
        if (!saveToFile) return
        val dir = logDir ?: return
        synchronized(this) {
            val now = Date()
            val file = File(dir, SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log")
            file.outputStream(true).bufferedWriter().use {
                it.write(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + message + "\n")
            }
        }
    }

    /**
     * Uploads the saved log files of [userId] with the [reason] code (a LogType value).
     */
    fun upload(userId: String, reason: Int) {
        val context = context ?: return
        logDir?.listFiles()?.filter { it.isFile && it.length() > 0 }?.forEach {
            LogUpload.upload(context, it, userId, reason = reason)
        }
    }
}

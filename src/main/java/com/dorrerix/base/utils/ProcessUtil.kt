/*
 * Finds a process's name by reading its command line from /proc. The current process counts as the
 * main one when that name equals the app's package name. Any read failure is printed and yields
 * null, which isMainProcess then reports as false.
 */
package com.dorrerix.base.utils

import android.content.Context
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtil {

    fun isMainProcess(context: Context): Boolean {
        val processName = currentProcessName()
        return processName == context.packageName
    }

    fun currentProcessName(): String? {
        return getProcessName(Process.myPid())
    }

    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends each argument with a NUL byte, and readLine keeps it. Trimming
                // every char up to ' ' strips the NUL along with whitespace.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return null
    }

}

/*
 * Runs the finish callback at once, on the caller's thread.
 */
package com.dorrerix.footprint.util

/**
 * 通知CSV写入结束
 */
internal fun notifyCsvWriteFinished(onFinish: () -> Unit) {
    onFinish.invoke()
}

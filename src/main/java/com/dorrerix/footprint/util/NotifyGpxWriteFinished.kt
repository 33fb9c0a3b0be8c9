/*
 * Calls the finish callback straight away, on the calling thread.
 */
package com.dorrerix.footprint.util

/**
 * 通知Gpx写入结束
 */
internal fun notifyGpxWriteFinished(onFinish: () -> Unit) {
    onFinish.invoke()
}

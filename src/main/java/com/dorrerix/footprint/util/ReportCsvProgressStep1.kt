/*
 * Reports a one-based count; index 0 of 5 reports (1, 5).
 */
package com.dorrerix.footprint.util

internal fun reportCsvProgressStep1(onProgress: (Int, Int) -> Unit, index: Int, data: List<*>) {
    onProgress.invoke(index + 1, data.size)
}

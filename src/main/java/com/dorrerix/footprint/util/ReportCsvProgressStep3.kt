/*
 * Converts a zero-based index to a count; index 4 of 5 reports (5, 5).
 */
package com.dorrerix.footprint.util

internal fun reportCsvProgressStep3(onProgress: (Int, Int) -> Unit, index: Int, data: List<*>) {
    onProgress.invoke(index + 1, data.size)
}

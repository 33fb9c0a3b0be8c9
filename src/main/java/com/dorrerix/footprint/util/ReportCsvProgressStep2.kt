/*
 * Passes index + 1 and list size, so the last index reports total/total.
 */
package com.dorrerix.footprint.util

internal fun reportCsvProgressStep2(onProgress: (Int, Int) -> Unit, index: Int, data: List<*>) {
    onProgress.invoke(index + 1, data.size)
}

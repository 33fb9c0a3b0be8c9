/*
 * Sends index + 1 and the point count; index 0 of 10 sends (1, 10).
 */
package com.dorrerix.footprint.util

import com.calraro.storage.entity.LocationEntity

/**
 * 报告Gpx写入进度
 */
internal fun reportGpxProgress(
    onProgress: (Int, Int) -> Unit,
    index: Int,
    data: List<LocationEntity>
) {
    onProgress.invoke(index + 1, data.size)
}

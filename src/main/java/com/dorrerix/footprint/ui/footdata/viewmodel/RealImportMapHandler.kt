/*
 * Turns each parsed row map into an entity by data type and buffers the results in a shared list.
 * Once the list grows past the threshold it is handed to onFinish as a non-final batch. Progress
 * is reported after every row.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

import com.dorrerix.footprint.ui.footdata.entity.FileDataType

class RealImportMapHandler(
    private val fileDataType: FileDataType,
    private val list: MutableList<Any>,
    private val viewModel: FootDataViewModel,
    private val onFinish: (MutableList<Any>, Boolean) -> Unit,
    private val onProgress: (Int, Int) -> Unit
) : (Map<String, String>, Int, Int) -> Unit {
    override fun invoke(map: Map<String, String>, current: Int, total: Int) {
        when (fileDataType) {
            FileDataType.LOCATION -> {
                val item = viewModel.mapToLocation(map)
                // Location rows whose geoTime is 0 are dropped and do not count toward the batch
                // size.
                if (item.geoTime != 0L) {
                    list.add(item)
                }
            }

            FileDataType.TRIP -> {
                list.add(viewModel.mapToTripInfo(map))
            }

            FileDataType.SPORT -> {
                list.add(viewModel.mapToSportsInfoWithType(map))
            }

            else -> {}
        }
        // Hand over a batch once the buffer grows too large
        if (list.size > 50000) {
            // The check is strictly greater, so a flush happens when the 50,001st item arrives.
            onFinish(list, false)
            // The same list object is cleared right after onFinish returns, so a consumer that
            // keeps the reference without copying it sees it emptied.
            list.clear()
        }
        onProgress(current, total)
    }
}

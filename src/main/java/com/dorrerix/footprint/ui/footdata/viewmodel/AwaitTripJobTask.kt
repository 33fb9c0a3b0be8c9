/*
 * Suspends until the view model's trip job finishes, or returns at once if there is none.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

/**
 * 等待行程导入任务完成的辅助类。
 */
internal class AwaitTripJobTask(
    private val viewModel: FootDataViewModel,
) {
    suspend fun run() {
        viewModel.tripJob?.join()
    }
}

/*
 * Saves each batch of trips that an import delivers: the callback launches the save job on the IO
 * dispatcher in viewModelScope and keeps it in viewModel.tripJob. It then blocks the calling
 * thread until tripPostImportBlock returns.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

import androidx.lifecycle.viewModelScope
import com.calraro.storage.entity.TripEntity
import com.dorrerix.base.utils.launchSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class ImportTripsCallback(
    private val viewModel: FootDataViewModel,
    private val onFinish: () -> Unit,
) : (MutableList<TripEntity>, Boolean) -> Unit {
    override fun invoke(list: MutableList<TripEntity>, isFinish: Boolean) {
        // The job is stored before the wait below starts, so the wait sees this batch's job.
        viewModel.tripJob = viewModel.viewModelScope.launchSafe(
            dispatcher = Dispatchers.IO,
            block = tripSaveBlock(viewModel, list, isFinish, onFinish),
        )
        // runBlocking holds the thread that delivered the batch, which delays that caller's next
        // batch.
        runBlocking {
            tripPostImportBlock(viewModel)
        }
    }
}

/**
 * Save job for one batch of trips, run by [ImportTripsTask].
 */
internal fun tripSaveBlock(
    viewModel: FootDataViewModel,
    list: List<TripEntity>,
    isFinish: Boolean,
    onFinish: () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    ImportTripsTask(viewModel, list, isFinish, onFinish).run()
}

/**
 * Waits for the trip save job, via [AwaitTripJobTask].
 */
internal suspend fun tripPostImportBlock(viewModel: FootDataViewModel) {
    AwaitTripJobTask(viewModel).run()
}

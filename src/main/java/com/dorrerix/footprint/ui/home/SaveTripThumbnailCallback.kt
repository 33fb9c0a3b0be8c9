/*
 * Once a trip thumbnail bitmap is ready, saves it in the activity's lifecycle scope, stores the
 * file path on the trip, then opens the naming dialog.
 */
package com.dorrerix.footprint.ui.home

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import com.calraro.storage.entity.TripEntity
import com.dorrerix.footprint.ui.trip.dialog.TripEditNameDialog
import com.dorrerix.footprint.util.FileUtil
import kotlinx.coroutines.launch

/**
 * 保存轨迹缩略图后弹出命名对话框
 *
 */
class SaveTripThumbnailCallback(
    private val activity: MainActivity,
    private val trip: TripEntity
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        activity.lifecycleScope.launch {
            // A null save result becomes an empty string, so thumb is never null.
            trip.thumb = FileUtil.saveTripThumbnail(
                activity,
                bitmap,
                trip.createTime
            ) ?: ""
            TripEditNameDialog(
                activity,
                false, trip
            ) {
                // The named trip becomes selected and the year is reset to -1.
                activity.viewModel.lastSelectTrip = it
                activity.viewModel.lastSelectYear = -1
                activity.runOnUiThread {
                    activity.showTripView()
                }
            }.show()
        }
    }
}

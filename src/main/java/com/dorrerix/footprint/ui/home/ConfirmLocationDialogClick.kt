/*
 * Confirm action for starting recording: starts location updates, shows the writing icon, runs the
 * activity's confirmStart with the binding, then closes the dialog.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.view.dialog.ContentDialog
import com.dorrerix.lglocation.LocationManager

/**
 * 确认开启定位记录
 *
 */
class ConfirmLocationDialogClick(private val activity: MainActivity, private val binding: ActivityMainBinding) : (ContentDialog) -> Unit {
    override fun invoke(dialog: ContentDialog) {
        LocationManager.startLocationUpdate(activity)
        activity.viewBinding.locationState.setBackgroundResource(R.drawable.writing)
        activity.confirmStart(binding)
        // Dismissal comes last, after recording has started.
        dialog.dismiss()
    }
}

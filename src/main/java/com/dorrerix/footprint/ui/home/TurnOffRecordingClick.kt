/*
 * Confirm action for stopping recording: logs the event, stops location updates, clears both
 * recording flags, switches the state icon to stopped and closes the dialog.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.storage.database.LocationDataBase
import com.dorrerix.footprint.R
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.LocationManagerCallBack

/**
 * 关闭记录服务
 *
 */
class TurnOffRecordingClick(private val activity: MainActivity) :
    (ContentCommonDialog) -> Unit {
    override fun invoke(dialog: ContentCommonDialog) {
        UMengEvent(activity, "TurnOff")
        LocationManager.stopLocationUpdate(activity)
        // The database flag and the callback flag are cleared together.
        LocationDataBase.isRecording = false
        LocationManagerCallBack.recordState = false
        activity.viewBinding.locationState.setBackgroundResource(R.drawable.stop)
        dialog.dismiss()
    }
}

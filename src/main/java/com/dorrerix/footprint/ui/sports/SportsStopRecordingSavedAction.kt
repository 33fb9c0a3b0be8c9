/*
 * Runs once a recording is saved. It stops screen capture, shows a centred toast and logs an
 * analytics event.
 */
package com.dorrerix.footprint.ui.sports

import com.dorrerix.base.utils.centerToast
import com.dorrerix.footprint.util.umeng.UMengEvent

internal class SportsStopRecordingSavedAction(
    private val activity: SportsStopActivity,
) : () -> Unit {
    override fun invoke() {
        // When recordingService is null, the ?. call skips stopping capture, but the toast and the
        // event still run.
        activity.recordingService?.stopScreenCapture()
        activity.centerToast(
            "视频已经保存到相册"
        )
        UMengEvent(activity, "play-savevideosuccess")
    }
}

/*
 * Finishes a screen recording as a callable action on the play screen.
 */
package com.dorrerix.footprint.ui.play

import com.dorrerix.base.utils.centerToast
import com.dorrerix.footprint.util.umeng.UMengEvent

/**
 * Stops screen capture and shows success toast + analytics.
 */
internal class SaveVideoAction(private val activity: PlayActivity) : () -> Unit {

    override fun invoke() {
        // If recordingService is null, nothing is stopped, yet the toast and event below still
        // fire.
        activity.recordingService?.stopScreenCapture()

        activity.centerToast("视频已经保存到相册")
        UMengEvent(activity, "play-savevideosuccess")
    }
}

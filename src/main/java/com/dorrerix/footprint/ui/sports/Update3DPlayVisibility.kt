/*
 * Callback that ignores its user id. Once 3D content is loaded it shows the play web view and the
 * 2D night-mode control and hides the 3D one; otherwise it asks the activity to set up 3D play
 * data.
 */
package com.dorrerix.footprint.ui.sports

import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.ActivitySportsStopLayoutBinding

internal class Update3DPlayVisibility(
    private val activity: SportsStopActivity,
    private val binding: ActivitySportsStopLayoutBinding
) : (String) -> Unit {
    override fun invoke(userId: String) {
        if (activity.isLoad3D) {
            binding.playWebView.visible()
            binding.nightmode2DPlay.visible()
            binding.nightmode3DPlay.gone()
        } else {
            activity.set3DPlayData()
        }
    }
}

/*
 * Click handler that switches the play controls whatever view was clicked: it hides the 2D
 * night-mode play control, shows the 3D one and makes the play web view invisible.
 */
package com.dorrerix.footprint.ui.sports

import android.view.View

import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.ActivitySportsStopLayoutBinding

internal class PlayModeSwitchClick(
    private val binding: ActivitySportsStopLayoutBinding
) : (View) -> Unit {
    override fun invoke(p1: View) {
        binding.nightmode2DPlay.gone()
        binding.nightmode3DPlay.visible()
        binding.playWebView.inVisible()
    }
}

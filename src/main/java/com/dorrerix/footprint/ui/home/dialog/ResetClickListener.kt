package com.dorrerix.footprint.ui.home.dialog

import android.view.View
import com.dorrerix.base.utils.inVisible
import com.dorrerix.footprint.databinding.DialogQueryPointBinding

/**
 * Puts the full altitude span back into both fields and hides the reset button.
 */
internal class ResetClickListener(
    private val binding: DialogQueryPointBinding,
    private val altitudeRange: Pair<Int, Int>
) : (View) -> Unit {
    override fun invoke(view: View) {
        binding.etBeginAltitude.setText(altitudeRange.first.toString())
        binding.etEndAltitude.setText(altitudeRange.second.toString())
        binding.tvReset.inVisible()
    }
}

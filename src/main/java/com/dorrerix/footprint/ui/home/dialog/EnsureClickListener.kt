package com.dorrerix.footprint.ui.home.dialog

import android.view.View
import com.dorrerix.footprint.databinding.DialogQueryPointBinding

/**
 * Applies the dialog: the chosen range (or the one shown when none was chosen) and the typed
 * altitudes (an empty field keeps the full span's end) become the home query, with the year and
 * trip selection, and the dialog closes.
 */
internal class EnsureClickListener(
    private val binding: DialogQueryPointBinding,
    private val dialog: QueryPointsDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        with(dialog) {
            val altitude = Pair(
                binding.etBeginAltitude.text.toString().toIntOrNull() ?: queryDate.allAltitude.first,
                binding.etEndAltitude.text.toString().toIntOrNull() ?: queryDate.allAltitude.second
            )
            mainViewModel.lastSelectYear = lastSelectYear
            mainViewModel.lastSelectTrip = lastSelectTrip
            mainViewModel.isQueryPointsByDialog = true
            mainViewModel.updateQueryDate(
                queryDate.copy(range = rangePair ?: queryDate.range, altitude = altitude),
                false
            )
            dismiss()
        }
    }
}

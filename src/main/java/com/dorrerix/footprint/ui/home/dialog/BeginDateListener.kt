package com.dorrerix.footprint.ui.home.dialog

import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel

/**
 * The range picked from the start time button. It goes through timeDataState, whose collector in
 * the dialog shows it and clears the year and trip selection.
 */
internal class BeginDateListener(private val dialog: QueryPointsDialog) :
    (HomeViewModel.QueryRange, HomeViewModel.QueryRange) -> Unit {
    override fun invoke(start: HomeViewModel.QueryRange, end: HomeViewModel.QueryRange) {
        dialog.mainViewModel.updateTimeDataState(Pair(start, end))
    }
}

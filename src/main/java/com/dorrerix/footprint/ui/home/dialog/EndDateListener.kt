package com.dorrerix.footprint.ui.home.dialog

import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel

/**
 * The range picked from the end time button, passed on as BeginDateListener does.
 */
internal class EndDateListener(private val dialog: QueryPointsDialog) :
    (HomeViewModel.QueryRange, HomeViewModel.QueryRange) -> Unit {
    override fun invoke(start: HomeViewModel.QueryRange, end: HomeViewModel.QueryRange) {
        dialog.mainViewModel.updateTimeDataState(Pair(start, end))
    }
}

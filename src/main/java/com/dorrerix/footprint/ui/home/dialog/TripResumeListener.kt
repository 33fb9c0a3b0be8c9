package com.dorrerix.footprint.ui.home.dialog

/**
 * Told by the trip list whether the trip selected earlier is still among the trips. A trip that
 * was deleted meanwhile is no longer kept as the selection.
 */
internal class TripResumeListener(private val dialog: QueryPointsDialog) : (Boolean) -> Unit {
    override fun invoke(isExist: Boolean) {
        if (!isExist) {
            dialog.lastSelectTrip = null
        }
    }
}

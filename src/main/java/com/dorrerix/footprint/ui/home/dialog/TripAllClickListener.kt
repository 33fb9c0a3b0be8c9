/*
 * Click handler that opens the trip list screen, using the router source taken from the dialog's
 * llTripAll view.
 */
package com.dorrerix.footprint.ui.home.dialog

import android.view.View
import com.dorrerix.footprint.databinding.DialogQueryPointBinding
import com.dorrerix.footprint.ui.trip.TripListActivityRouter
import com.dorrerix.router.getRouterSource

/**
 * 全部行程: opens the list of all trips.
 */
internal class TripAllClickListener(private val binding: DialogQueryPointBinding) : (View) -> Unit {
    override fun invoke(view: View) {
        TripListActivityRouter.launch(binding.llTripAll.getRouterSource())
    }
}

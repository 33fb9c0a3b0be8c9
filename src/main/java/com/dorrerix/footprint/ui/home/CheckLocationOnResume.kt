/*
 * Passes the stored location, simplified, to the overlay manager's check, and returns early when
 * LocationManager holds none yet.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.util.getSimpleLocation
import timber.log.Timber

fun checkLocationOnResume(activity: MainActivity) {
    val location = LocationManager.mLocation ?: return
    Timber.tag("回到前台").d("位置是:$location")
    activity.overlayManager.checkLocationOld(location.getSimpleLocation())
}

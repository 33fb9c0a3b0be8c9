/*
 * Wraps the given locations unchanged in a Points value, with no date lookup and no suspension.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.dorrerix.lglocation.entity.LGLocation

fun getTodayFootDataPoints(locations: List<LGLocation>): HomeViewModel.FootData.Points {
	return HomeViewModel.FootData.Points(locations)
}

/*
 * Builds point-style footprint data for a given date by handing the date and locations straight to
 * getPointsByTime.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.storage.entity.DateEntity
import com.dorrerix.lglocation.entity.LGLocation

suspend fun HomeViewModel.getFootDataPoints(time: DateEntity, locations: List<LGLocation>): HomeViewModel.FootData.Points {
	return getPointsByTime(time, locations)
}

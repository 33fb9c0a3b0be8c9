/*
 * Builds track-style footprint data for a given date by passing the date and the other inputs to
 * segmentation.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.lglocation.entity.LGLocation

/**
 * Passes time.date rather than the DateEntity, and leaves out the trailing argument that the today
 * variant sets to true.
 */
suspend fun HomeViewModel.getFootDataTracks(
	time: DateEntity,
	locations: List<LGLocation>,
	pointCount: Int,
	address: List<AddressEntity>,
	activities: Map<SportsTypeEntity, List<SportsInfoEntity>>
): HomeViewModel.FootData.Tracks = segmentation(time.date, locations, pointCount, address, activities)

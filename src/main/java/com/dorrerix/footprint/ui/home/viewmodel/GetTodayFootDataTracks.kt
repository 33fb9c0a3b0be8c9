/*
 * Builds track-style footprint data for today by calling segmentation with todayTime() as the date
 * and a trailing true, which the dated variant leaves out.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.footprint.util.todayTime
import com.dorrerix.lglocation.entity.LGLocation

suspend fun HomeViewModel.getTodayFootDataTracks(
	locations: List<LGLocation>,
	pointCount: Int,
	address: List<AddressEntity>,
	activities: Map<SportsTypeEntity, List<SportsInfoEntity>>
): HomeViewModel.FootData.Tracks = segmentation(
		todayTime(),
		locations,
		pointCount,
		address,
		activities, true
	)

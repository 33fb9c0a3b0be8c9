/*
 * Extension on ShareViewModel that forwards its arguments to segmentation and returns the
 * resulting Tracks. It adds locations.size as the extra count argument, so the whole list is
 * passed on.
 */
package com.dorrerix.footprint.ui.share.viewModel

import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.lglocation.entity.LGLocation

internal suspend fun ShareViewModel.doSegmentation(isDay: Boolean, startTime: Long, endTime: Long, locations: List<LGLocation>, address: List<AddressEntity>, activities: Map<SportsTypeEntity, List<SportsInfoEntity>>): ShareViewModel.FootData.Tracks = segmentation(
    isDay, startTime, endTime, locations, locations.size, address, activities
)

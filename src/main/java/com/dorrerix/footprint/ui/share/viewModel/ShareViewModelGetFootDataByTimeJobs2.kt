/*
 * Wraps the location list, unsorted and unfiltered, in a FootData.Points result.
 */
package com.dorrerix.footprint.ui.share.viewModel

import com.dorrerix.lglocation.entity.LGLocation

internal fun doSegmentation1(locations: List<LGLocation>): ShareViewModel.FootData.Points = ShareViewModel.FootData.Points(
    locations
)

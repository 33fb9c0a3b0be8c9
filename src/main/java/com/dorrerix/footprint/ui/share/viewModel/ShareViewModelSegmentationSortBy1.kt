package com.dorrerix.footprint.ui.share.viewModel

import com.dorrerix.lglocation.entity.LGLocation

/**
 * Ranks LGLocation points by geoTime from smallest to largest, and equal times count as a tie.
 */
class ShareViewModelSegmentationSortBy1 : Comparator<LGLocation> {
    override fun compare(a: LGLocation, b: LGLocation): Int = when {
        a.geoTime < b.geoTime -> -1
        a.geoTime > b.geoTime -> 1
        else -> 0
    }
}

package com.dorrerix.footprint.ui.share

import com.dorrerix.footprint.databinding.ActivityShareBinding

/**
 * Finishes the fog move with the overlay manager's current fog color and alpha.
 */
internal fun moveFogFinish(
    viewBinding: ActivityShareBinding,
    filter: Set<Pair<Int, Int>>,
    overlayManager: OverlayManagerImp,
) {
    viewBinding.fogView.moveFinish(
        filter,
        overlayManager.fogColor,
        overlayManager.fogAlpha
    )
}

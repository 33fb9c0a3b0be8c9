/*
 * Redraws the fog view after a move ends, passing the filtered set of integer pairs with the
 * overlay manager's fog colour and alpha; a plain function and a suspending one do the same work.
 */
package com.dorrerix.footprint.ui.share

import com.dorrerix.footprint.databinding.ActivityShareBinding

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

/**
 * 移动结束后，按过滤后的点重新绘制迷雾
 */
suspend fun fogMoveFinish(
    viewBinding: ActivityShareBinding,
    filter: Set<Pair<Int, Int>>,
    overlayManager: OverlayManagerImp
) {
    viewBinding.fogView.moveFinish(
        filter,
        overlayManager.fogColor,
        overlayManager.fogAlpha
    )
}

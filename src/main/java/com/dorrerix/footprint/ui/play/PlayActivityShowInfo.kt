/*
 * Wraps PlayActivity.showInfo as a no-argument function value that can be passed as a callback.
 */
package com.dorrerix.footprint.ui.play

/**
 * 显示信息回调
 * 
 * 调用 [PlayActivity.showInfo]
 */
class PlayActivityShowInfo(
    private val activity: PlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.showInfo()
    }
}

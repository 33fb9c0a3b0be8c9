/*
 * Adapts PlayActivity.onFinish into a no-argument function value for use as a callback.
 */
package com.dorrerix.footprint.ui.play

/**
 * 完成播放回调
 * 
 * 调用 [PlayActivity.onFinish]，用于播放完成时的回调
 */
class PlayActivityFinishReference(
    private val activity: PlayActivity
) : () -> Unit {

    override fun invoke() {
        activity.onFinish()
    }
}

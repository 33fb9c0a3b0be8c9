package com.dorrerix.footprint.ui.play

import android.view.View

/**
 * PlayActivity 的 preDraw Runnable
 * 
 * 在视图预绘制完成后，将视图宽度记录到 backWidth
 *
 * @param view 需要观察的视图
 * @param activity PlayActivity 实例
 */
class PlayActivityPreDrawRunnable(
    private val view: View,
    private val activity: PlayActivity
) : Runnable {

    override fun run() {
        // The width reads 0 until the view has been laid out, so this must run after layout.
        activity.backWidth = view.width
    }
}

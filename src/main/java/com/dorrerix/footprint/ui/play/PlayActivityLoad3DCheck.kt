/*
 * Handles a request for 3D playback and ignores the userId argument. If the 3D map has already
 * loaded, it only re-shows the web view and swaps the night-mode buttons; otherwise it asks the
 * activity to load 3D data.
 */
package com.dorrerix.footprint.ui.play

import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.ActivityPlayBinding

/**
 * 3D 地图播放数据检查函数
 * 
 * 先检查是否已加载 3D 地图，如果未加载则调用 [PlayActivity.set3DPlayData] 设置数据
 */
class PlayActivityLoad3DCheck(
    private val activity: PlayActivity,
    private val binding: ActivityPlayBinding
) : (String) -> Unit {

    override fun invoke(userId: String) {
        // isLoad3D is set to true once the web view reports ready, so this branch avoids loading
        // the data again.
        if (activity.isLoad3D) {
            binding.playWebView.apply {
                visible()
            }

            binding.nightmode2DPlay.visible()
            binding.nightmode3DPlay.gone()
        } else {
            activity.set3DPlayData()
        }
    }
}

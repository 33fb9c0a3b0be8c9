package com.dorrerix.footprint.ui.play

import android.view.View
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.ActivityPlayBinding

/**
 * 点击事件：切换回 2D 播放
 * 
 * 切换后：
 * - 隐藏 2D 按钮
 * - 显示 3D 按钮
 * - 将 3D WebView 设为不可见
 */
class PlayActivitySwitchTo2DClick(
    private val binding: ActivityPlayBinding
) : (View) -> Unit {

    override fun invoke(it: View) {
        binding.nightmode2DPlay.gone()
        binding.nightmode3DPlay.visible()
        binding.playWebView.apply {
            // isLoad3D stays true, so PlayActivityLoad3DCheck only makes this WebView visible
            // again without calling set3DPlayData.
            inVisible()
        }
    }
}

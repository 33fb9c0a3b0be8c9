package com.dorrerix.footprint.ui.play

import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.ActivityPlayBinding
import com.dorrerix.lglocation.view.model.WebView3DConfig
import com.dorrerix.log.DorrerixLog
import kotlin.jvm.internal.Ref

/**
 * WebView 就绪回调（3D 地图加载完成）
 * 
 * 在 3D WebView 加载完成并准备好时被调用
 * 主要功能：
 * 1. 标记 WebView 加载完成状态
 * 2. 更新 3D WebView 配置
 * 3. 显示 3D WebView
 * 4. 切换相关按钮显示状态
 * 5. 更新界面加载状态
 * 6. 标记已加载 3D 地图
 */
class PlayActivityOnWebViewReady(
    private val isLoadingOk: Ref.BooleanRef,
    private val binding: ActivityPlayBinding,
    private val config: WebView3DConfig,
    private val activity: PlayActivity
) : () -> Unit {

    override fun invoke() {
        // Ref.BooleanRef shares this flag, so the code that created it sees that loading
        // completed.
        isLoadingOk.element = true
        DorrerixLog.log("PlayActivity:playWebView:initData", true)

        binding.playWebView.apply {
            updateConfig(config)
            visible()
        }
        binding.nightmode2DPlay.visible()
        binding.nightmode3DPlay.gone()

        activity.setLoading(false)
        // Later PlayActivityLoad3DCheck calls then only switch views instead of calling
        // set3DPlayData again.
        activity.isLoad3D = true
    }
}

/*
 * Opens the VIP centre H5 page in the web view activity. The path is built from H5_VIP_CENTER with
 * the source tag "play", and the launch uses the activity's router source.
 */
package com.dorrerix.footprint.ui.play

import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.getH5PathString
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.router.getRouterSource

/**
 * 点击事件：跳转到 VIP 中心
 * 
 * 使用 WebViewActivityRouter 加载 VIP 中心页面，来源标记为 "play"
 */
class PlayActivityVipCenterAction(
    private val activity: PlayActivity
) : () -> Unit {

    override fun invoke() {
        WebViewActivityRouter.launch(
            activity.getRouterSource(),
            getH5PathString(H5Constants.H5_VIP_CENTER, "play")
        )
    }
}

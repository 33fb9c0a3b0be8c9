package com.dorrerix.footprint.ui.sports

import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.getH5PathString
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.router.getRouterSource

internal class OpenVipCenterAction(private val activity: SportsStopActivity) : () -> Unit {
    /**
     * Opens the VIP center H5 page tagged "playStop", using this activity as the router source.
     */
    override fun invoke() {
        WebViewActivityRouter.launch(
            activity.getRouterSource(),
            H5Constants.H5_VIP_CENTER.getH5PathString("playStop")
        )
    }
}

/**
 * The receiver form the member-centre path is built in here, over util's getH5PathString(h5, path).
 */
private fun String.getH5PathString(path: String) = getH5PathString(this, path)

/*
 * Gets the share screen ready for a map snapshot: it shows loading, calls clickShareUMengEvent,
 * reserves bottom space for the logo, then captures the map.
 */
package com.dorrerix.footprint.ui.share

import android.graphics.BitmapFactory
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ActivityShareBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource

internal suspend fun ShareActivity.shareSnapshot(binding: ActivityShareBinding) {
    setLoading(true)
    clickShareUMengEvent()
    MapStyleResource.getShareMapIsDark()
    // 计算地图边距,主要是让底部的地图留出空白
    val logoHeight =
        BitmapFactory.decodeResource(resources, R.drawable.logo_mark_light).height.toFloat()
    val dp40 = resources.getDimension(R.dimen.dp40)
    // The margin is the logo bitmap's pixel height plus dp40 in pixels, so a 120px logo with 120px
    // for dp40 gives 240.
    val padding: Float = logoHeight + dp40
    viewBinding.shareDataTemplate.setMargin(padding.toInt())

    // The capture is requested only after loading is shown and the margin is set, and
    // ScreenShotAction gets the binding and this activity.
    viewBinding.mapView.map.snapshot(ScreenShotAction(binding, this))
}

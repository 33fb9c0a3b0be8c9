/*
 * Keeps asking the 3D web view to load until its success callback fires. On success it applies the
 * config, shows the 3D view and the 2D play button, hides the 3D play button, clears loading and
 * sets isLoad3D. The flag is passed by reference, so the caller can also see the result.
 */
package com.dorrerix.footprint.ui.sports

import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.databinding.ActivitySportsStopLayoutBinding
import com.dorrerix.lglocation.view.model.WebView3DConfig
import com.dorrerix.lglocation.view.model.WebView3DEntity
import com.dorrerix.log.DorrerixLog

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

internal suspend fun SportsStopActivity.playWebViewUntilLoaded(
    isLoadingOK: Ref.BooleanRef,
    entity: WebView3DEntity,
    binding: ActivitySportsStopLayoutBinding,
    config: WebView3DConfig,
) {
    // Retry loading the 3D view every 5 seconds until it reports success
    while (!isLoadingOK.element) {
        // Each pass calls initData again. The success callback sets the shared flag, which ends
        // the loop. The failure callback only calls showInfo, so the loop keeps retrying.
        viewBinding.playWebView.initData(entity, {
            isLoadingOK.element = true
            DorrerixLog.log("SportsStopActivity:playWebView:initData", true)
            binding.playWebView.updateConfig(config)
            binding.playWebView.visible()
            binding.nightmode2DPlay.visible()
            binding.nightmode3DPlay.gone()
            setLoading(false)
            isLoad3D = true
        }, {
            showInfo()
        })
        // The flag is read only after this delay, so the loop can end up to 5 seconds after
        // loading succeeds.
        delay(5000)
    }
}

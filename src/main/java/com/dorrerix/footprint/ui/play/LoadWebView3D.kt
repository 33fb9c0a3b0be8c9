/*
 * Keeps re-initialising the activity's 3D web view until a shared flag turns true. The same flag
 * object is passed into the ready callback, so the loop and that callback share this state.
 */
package com.dorrerix.footprint.ui.play

import com.dorrerix.footprint.databinding.ActivityPlayBinding
import com.dorrerix.lglocation.view.model.WebView3DConfig
import com.dorrerix.lglocation.view.model.WebView3DEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Calls initData on the 3D WebView again every 5 seconds until loading has succeeded.
 */
internal suspend fun PlayActivity.loadWebView3D(
    isLoadingOK: Ref.BooleanRef,
    entity: WebView3DEntity,
    binding: ActivityPlayBinding,
    config: WebView3DConfig
) {
    while (!isLoadingOK.element) {
        viewBinding.playWebView.initData(
            entity = entity,
            playCallBack = PlayActivityOnWebViewReady(isLoadingOK, binding, config, this),
            playFinish = PlayActivityFinishReference(this)
        )
        // delay suspends rather than blocks, so cancelling the calling coroutine also ends the
        // retries.
        delay(5000)
    }
}

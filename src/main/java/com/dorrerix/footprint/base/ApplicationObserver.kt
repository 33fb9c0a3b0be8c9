/*
 * Reacts to an owner's lifecycle. On create it fills the segment cache on an IO coroutine unless
 * the stored flag says that was already done. On start and stop it tells LocationManager true and
 * false.
 */
package com.dorrerix.footprint.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dorrerix.footprint.util.segment.SegmentCacheManager
import com.dorrerix.lglocation.LocationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

class ApplicationObserver : DefaultLifecycleObserver {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope; the IO dispatcher keeps
     * cache work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        scope.launch {
            if (BaseValueStorage.hasFullRunSegmentsKey.not()) {
                SegmentCacheManager.initAllSegments()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Timber.tag("ApplicationObserver").d("App进入前台")
        LocationManager.onBackgroundChange(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Timber.tag("ApplicationObserver").d("App进入后台")
        LocationManager.onBackgroundChange(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling here stops a segment init that has not finished yet, and the scope cannot
        // launch again afterwards.
        scope.cancel()
        super.onDestroy(owner)
    }
}

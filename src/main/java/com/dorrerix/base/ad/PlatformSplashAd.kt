/*
 * Contract for showing a splash ad inside adContainer, with results reported through
 * SplashAdListener.
 */
package com.dorrerix.base.ad

import android.app.Activity
import android.view.ViewGroup

interface PlatformSplashAd {

    /**
     * 播放开屏广告
     */
    fun playAd(activity: Activity, posId: String, adContainer: ViewGroup, listener: SplashAdListener)
}

/*
 * Contract for playing a rewarded video on one ad platform, with progress reported through
 * RewardAdListener.
 */
package com.dorrerix.base.ad

import android.app.Activity

interface PlatformRewardAd {

    /**
     * 播放激励视频
     */
    fun playAd(
        activity: Activity,
        posId: String,
        adSlot: String = "",
        adId: String = "",
        listener: RewardAdListener
    )
}

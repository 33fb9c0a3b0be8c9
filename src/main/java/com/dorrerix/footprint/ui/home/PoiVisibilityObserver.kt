/*
 * Shows or hides map POIs according to the observed flag and logs an analytics event recording
 * which was chosen.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.MMap
import com.dorrerix.footprint.util.umeng.UMengEvent

/*
* 有关地图poi可见性的回调函数
* */
class PoiVisibilityObserver(
    private val map: MMap,
    private val activity: MainActivity
) : (Boolean) -> Unit {

    override fun invoke(isShow: Boolean) {
        map.showPoi(isShow)
        // Only the event value differs: show for true and hide for false, under the hidebuilding
        // key.
        if (isShow) {
            UMengEvent(
                activity,
                "set_pageshow",
                mapOf("hidebuilding" to "show")
            )
        } else {
            UMengEvent(
                activity,
                "set_pageshow",
                mapOf("hidebuilding" to "hide")
            )
        }
    }

}

package com.dorrerix.footprint.ui.play

import com.calraro.map.MMap

/**
 * 在播放页禁用地图手势
 */
val PlayActivityDisableGesture = { map: MMap ->
    map.disableGesture()
}

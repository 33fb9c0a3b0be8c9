/*
 * Picks the 3D map page URL by BaseValue.isDebug(), evaluated once when Constants first loads.
 */
package com.dorrerix.lglocation.util

import com.dorrerix.base.BaseValue

object Constants {

    /**
     * 地球移动页面Url
     */
    val PLAY_URL = if (BaseValue.isDebug()) {
        "https://dev.viewer.example/h5/3d-map-czml"
    } else {
        "https://viewer.example/h5/3d-map-czml"
    }
}

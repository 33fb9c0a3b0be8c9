package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.padding
import com.calraro.map.points
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

// 点模式：相机 padding
internal fun pointModeCameraPadding(locations: List<LGLocation>): CameraStateBuilder.() -> CameraStateBuilder = {
    this.points(locations.map { it.toMLatLng() })
        .padding(150, 350, 150, 350)
}

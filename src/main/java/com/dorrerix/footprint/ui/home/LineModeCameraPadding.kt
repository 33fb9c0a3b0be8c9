package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.storage.model.MLatLng

// 线路模式：相机 padding
internal fun lineModeCameraPadding(latLngs: List<MLatLng>): CameraStateBuilder.() -> CameraStateBuilder = {
    this.points(latLngs).padding(150, 350, 150, 350)
}

package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.tilt
import com.dorrerix.footprint.entity.OverlayMode

// 线路模式：相机倾斜
internal val lineModeCameraTilt: CameraStateBuilder.() -> CameraStateBuilder = {
    tilt(if (OverlayMode.isShow3D()) -30F else 0F)
}

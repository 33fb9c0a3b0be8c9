/*
 * Applies an overlay mode to the share map and activity. Each call re-enables rotate and tilt
 * gestures, records whether fog mode is active, and derives building visibility and tilt from
 * show3DCamera and fog mode. Outside the Life setting type, existing overlays are cleared and the
 * activity redraws line or point data. In Life type, the overlay manager's marker and photo flags
 * and the fog view visibility are toggled instead. Fog in Life type also positions the camera
 * once, guarded by hasInitCamera.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.MMap
import com.calraro.map.bearing
import com.calraro.map.target
import com.calraro.map.tilt
import com.calraro.map.updateCameraState
import com.calraro.map.updateTilt
import com.calraro.map.zoom
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.entity.ShareSettingType

class OverlayModeObserver(
    private val map: MMap,
    private val activity: ShareActivity,
) : (OverlayMode) -> Unit {
    override fun invoke(mode: OverlayMode) {
        // 默认开启旋转和俯仰手势
        map.setBearAndOverlookGesture(true)
        // Set before the building and tilt calls below, which read isFogMode.
        activity.isFogMode = mode == OverlayMode.Fog
        activity.show3DCamera = activity.show3DCamera
        // Buildings and a -30 tilt apply only with 3D on and fog off; e.g. Fog always ends with
        // tilt 0 and no buildings.
        activity.viewBinding.mapView.map.enabledBuildings(activity.show3DCamera && !activity.isFogMode)
        activity.viewBinding.mapView.map.updateTilt(if (activity.show3DCamera && !activity.isFogMode) -30f else 0f)

        // Life type keeps its overlays and only flips their flags below; other types are cleared
        // before redrawing.
        if (activity.configEntity.settingType != ShareSettingType.Life.value) {
            activity.overlayManager.clean()
        }
        activity.viewBinding.let {
            // The setting view gets true only for Line; Point and Fog both pass false.
            val selectMode = mode == OverlayMode.Line
            it.setting.changeMapMode(selectMode)
        }
        when (mode) {
            OverlayMode.Line -> {
                if (activity.configEntity.settingType == ShareSettingType.Life.value) {
                    // 生活模式下 初始化标记点
                    activity.viewBinding.fogView.inVisible()
                    activity.overlayManager.mulPointsStatus = true
                    // Photo points follow the manager's stored isShowPicPoints choice rather than
                    // being forced on.
                    activity.overlayManager.picPointsStatus =
                        activity.overlayManager.isShowPicPoints
                } else {
                    activity.onLineMode(
                        map, activity.viewModel.footData.value,
                    )
                }
            }

            OverlayMode.Point -> {
                if (activity.configEntity.settingType == ShareSettingType.Life.value) {
                    // 生活模式下 初始化标记点
                    activity.viewBinding.fogView.inVisible()
                    activity.overlayManager.mulPointsStatus = true
                    activity.overlayManager.picPointsStatus =
                        activity.overlayManager.isShowPicPoints
                } else {
                    // 添加点位
                    activity.onPointMode(
                        map,
                        activity.viewModel.footData.value.points.points
                    )
                }
            }

            // Outside Life type, fog falls back to drawing plain points.
            OverlayMode.Fog -> {
                if (activity.configEntity.settingType == ShareSettingType.Life.value) {
                    // 生活模式下 隐藏标记点和照片点位
                    activity.overlayManager.clearPicturePointsOverlay()
                    activity.viewBinding.fogView.visible()
                    activity.overlayManager.mulPointsStatus = false
                    activity.overlayManager.picPointsStatus = false

                    // Overrides the enable at the top, so only Life fog locks rotation and tilt.
                    map.setBearAndOverlookGesture(false)
                    // 如果没初始化过迷雾 初始化一下当前相机视角
                    if (!activity.hasInitCamera) {
                        // Bearing resets to 0 and zoom comes from lastZoom; the tilt expression
                        // yields 0 here because isFogMode was just set true.
                        activity.viewBinding.mapView.map.updateCameraState {
                            target(map.center.latitude, map.center.longitude)
                            bearing(0f)
                            zoom(activity.lastZoom)
                            tilt(if (activity.show3DCamera && !activity.isFogMode) -30f else 0f)
                        }
                        // Later Fog selections keep whatever camera the user has since moved to.
                        activity.hasInitCamera = true
                    }
                    activity.overlayManager.fogMode(activity.viewBinding)
                } else {
                    activity.onPointMode(
                        map,
                        activity.viewModel.footData.value.points.points
                    )
                }
            }

            else -> {
            }
        }
    }
}

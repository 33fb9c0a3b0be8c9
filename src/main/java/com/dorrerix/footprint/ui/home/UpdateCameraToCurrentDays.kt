/*
 * Fits the camera to the view model's currentDaysPoints, converted with toMLatLng, applies padding
 * of 150, 350, 150, 350, and sets a duration of 500 on the returned builder.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.duration
import com.calraro.map.padding
import com.calraro.map.points
import com.dorrerix.footprint.util.toMLatLng

class UpdateCameraToCurrentDays(private val activity: MainActivity) : ((CameraStateBuilder) -> CameraStateBuilder) {
  override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
    builder.points(activity.viewModel.currentDaysPoints.map { it.toMLatLng() }).padding(
      150,
      350,
      150,
      350
    )
    return builder.duration(500)
  }
}

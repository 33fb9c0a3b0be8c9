/*
 * Contract for native view annotations: visibility, on-screen state, their view and coordinate,
 * and drag phases reported with geographic and screen positions.
 */
package com.calraro.map.overlay

import com.calraro.storage.model.MLatLng

interface INativeAnnotationApi {

    fun show()
    fun hide()

    fun outScreen()
    fun inScreen()

    fun getCoreView(): NativeOverlayView
    fun getLocation(): MLatLng
    fun setLocation(location: MLatLng)

    fun onMoveStart(lat:Double, lon:Double, screenX:Float, screenY:Float)
    fun onMoving(lat:Double, lon:Double, screenX:Float, screenY:Float)
    fun onMoveFinish(lat:Double, lon:Double, screenX:Float, screenY:Float)
}

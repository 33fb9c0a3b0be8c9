/*
 * Holds the single camera state the DSL fills; null until set.
 */
package com.calraro.map

open class CameraStateBuilder {
    internal var cameraState: CameraState? = null
}

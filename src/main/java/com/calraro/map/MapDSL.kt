package com.calraro.map

/**
 * Marks the camera-state builder functions (target, zoom, points, size, ...) as one DSL.
 */
@DslMarker
annotation class MapDSL

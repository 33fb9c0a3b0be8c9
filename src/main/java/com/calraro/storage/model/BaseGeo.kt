/*
 * Shared position fields for geo records; geoTime and speed default to zero.
 */
package com.calraro.storage.model

abstract class BaseGeo(
    open var accuracy: Float,
    open var latitude: Double,
    open var longitude: Double,
    open var geoTime: Long = 0,
    open var speed: Float = 0f
)

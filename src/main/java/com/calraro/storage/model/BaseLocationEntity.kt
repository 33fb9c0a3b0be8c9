package com.calraro.storage.model

/**
 * One recorded point: what every location table row and location query result shares. The
 * entities extend it and override these properties with their own columns; the DAOs' queries
 * that name no entity read into it directly, matching columns by these names.
 */
open class BaseLocationEntity(
    open var locationId: Long = 0L,
    open var accuracy: Float = 0f,
    open var altitude: Double = 0.0,
    open var latitude: Double = 0.0,
    open var longitude: Double = 0.0,
    open var speed: Float = 0f,
    open var dayTime: Long = 0L,
    open var geoTime: Long = 0L,
    open var bearing: Float = 0f
)

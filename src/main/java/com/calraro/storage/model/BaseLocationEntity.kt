package com.calraro.storage.model

import androidx.room.Ignore

/**
 * One recorded point: what every location table row and location query result shares. The
 * entities extend it and override these properties with their own columns; the DAOs' queries
 * that name no entity read into it directly, matching columns by these names.
 */
open class BaseLocationEntity(
    open var locationId: Long = 0L,
    override var accuracy: Float = 0f,
    open var altitude: Double = 0.0,
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    override var speed: Float = 0f,
    open var dayTime: Long = 0L,
    override var geoTime: Long = 0L,
    open var bearing: Float = 0f
) : BaseGeo(accuracy, latitude, longitude, geoTime, speed) {
    /** the time column of the old location queries (LocationEntity keeps it as groupTime) */
    @Ignore
    open var time: Long = 0L
}

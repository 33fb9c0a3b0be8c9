package com.calraro.storage.entity

import com.calraro.storage.model.BaseGeo

/**
 * One point of a processed track: a stay (start, end and duration of the stay) or a moving point.
 * type holds a TrackType value.
 */
open class BaseTrackEntity(
    open var locationId: Long = 0L,
    open var start: Long = 0L,
    open var end: Long = 0L,
    open var type: Int = TrackType.Static.value,
    open var duration: Long = 0L,
    override var accuracy: Float = 0f,
    open var altitude: Double = 0.0,
    open var bearing: Float = 0f,
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    override var speed: Float = 0f,
    open var dayTime: Long = 0L,
    override var geoTime: Long = 0L,
    open var finger: Int = 0
) : BaseGeo(accuracy, latitude, longitude, geoTime, speed)

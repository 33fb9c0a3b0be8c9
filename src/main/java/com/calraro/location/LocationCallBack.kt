package com.calraro.location

import com.calraro.storage.entity.LocationEntity

/**
 * Pairs a location with the animation interval that registered listeners receive with it.
 */
class LocationCallBack(val location: LocationEntity, val animationInterval: Long)

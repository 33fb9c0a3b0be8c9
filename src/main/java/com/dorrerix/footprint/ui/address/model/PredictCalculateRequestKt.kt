/*
 * Converts a stored LocationEntity into a GeoBasicInfo point. It copies fields one to one,
 * narrowing accuracy to Long and network status and status to Short.
 */
package com.dorrerix.footprint.ui.address.model

import com.calraro.storage.entity.LocationEntity

fun LocationEntity.toGeoBasicInfo(): GeoBasicInfo {
    return GeoBasicInfo(
        id = this.locationId,
        latitude = this.latitude,
        longitude = this.longitude,
        geoTime = this.geoTime,
        horizontalAccuracy = accuracy.toLong(),
        network = netWorkStatus.toShort(),
        activity = this.activity,
        speed = this.speed,
        altitude = this.altitude,
        status = status.toShort()
    )
}

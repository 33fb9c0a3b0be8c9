/*
 * Extension functions that copy location and track records between entity types and turn them into
 * MLatLng points. They also write a LocationEntity as one comma-separated line and compare or
 * classify records.
 */
@file:JvmName("BaseLocationEntityKt")

package com.calraro.storage.model

import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.TodayLocationEntity
import com.calraro.storage.entity.TrackLocationEntity
import com.calraro.storage.entity.TrackType

/**
 * Only the listed fields are copied; all other fields of the target take its constructor defaults.
 */
fun BaseLocationEntity.toTodayLocation(): TodayLocationEntity {
    return TodayLocationEntity(
        locationId = locationId,
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        accuracy = accuracy,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime
    )
}

fun BaseLocationEntity.toLocation(): LocationEntity {
    return LocationEntity(
        locationId = locationId,
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        accuracy = accuracy,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime
    )
}

/**
 * Writes thirteen columns in a fixed order; the seventh is always the constant 0.0 and the last is
 * dayTime divided by 1000.
 */
fun LocationEntity.toStr(): String {
    return "$geoTime," +
            "$latitude," +
            "$longitude," +
            "$altitude," +
            "$bearing," +
            "$accuracy," +
            "0.0," +
            "$speed," +
            "$status," +
            "$activity," +
            "$netWorkStatus," +
            "$appStatus," +
            "${dayTime / 1000}"
}

fun BaseLocationEntity.toLatLng(): MLatLng {
    return MLatLng(latitude, longitude)
}

fun BaseTrackEntity.toLatLng(): MLatLng {
    return MLatLng(latitude, longitude)
}

/**
 * Sets the type to Activity whatever the source was, so the result is never classed as static by
 * isStatic.
 */
fun BaseLocationEntity.toBaseTrack(): BaseTrackEntity {
    return BaseTrackEntity(
        accuracy = accuracy,
        altitude = altitude,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime,
        latitude = latitude,
        longitude = longitude,
        bearing = bearing,
        type = TrackType.Activity.value
    )
}

/**
 * Carries type and duration over, but bearing is not copied into the new entity.
 */
fun BaseTrackEntity.toTracEntity(): TrackLocationEntity {
    return TrackLocationEntity(
        type = type,
        duration = duration,
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        accuracy = accuracy,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime
    )
}

/**
 * Compares coordinates with exact double equality, so points that differ by any tiny amount count
 * as different.
 */
fun LocationEntity.isCompare(entity: LocationEntity): Boolean {
    return latitude == entity.latitude && longitude == entity.longitude
}

fun MLatLng.isCompare(lat: MLatLng): Boolean {
    return latitude == lat.latitude && longitude == lat.longitude
}

/**
 * True for both Static and StaticAndBroken track types.
 */
fun BaseTrackEntity.isStatic(): Boolean {
    return type == TrackType.Static.value || type == TrackType.StaticAndBroken.value
}

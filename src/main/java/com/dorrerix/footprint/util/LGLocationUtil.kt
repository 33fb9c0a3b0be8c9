package com.dorrerix.footprint.util

import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.MLatLng
import com.dorrerix.base.BaseValue
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.CustomSubsection
import com.dorrerix.lglocation.view.model.PermanentInfo
import com.dorrerix.lglocation.view.model.SegmentInfo

fun LGLocation.toBaseLocationEntity(): BaseLocationEntity {
    return BaseLocationEntity(
        id,
        horizontalAccuracy.toFloat(),
        altitude,
        latitude,
        longitude,
        speed,
        getDayTime(geoTime),
        geoTime
    )
}


fun LGLocation.toLocationEntity(): LocationEntity {
    // reportingTime uses integer division, so 12_345 becomes 12.
    return LocationEntity(
        id = this.id,
        accuracy = horizontalAccuracy.toFloat(),
        altitude = altitude,
        latitude = this.latitude,
        longitude = this.longitude,
        speed = speed,
        geoTime = this.geoTime,
        network = this.network,
        networkName = networkName,
        deviceId = BaseValue.deviceId,
        reportingTime = this.geoTime / 1000
    )
}

fun LGLocation.toMLatLng():MLatLng{
    return MLatLng(this.latitude,this.longitude)
}


/**
 * The network fields and day time are not carried back, and accuracy is widened to Double again.
 */
fun BaseLocationEntity.toLGLocation():LGLocation{
    return LGLocation(
        locationId,latitude,longitude,geoTime,
        horizontalAccuracy = accuracy.toDouble(),
        speed = speed,
        altitude = altitude
    )
}

fun AddressEntity.toPermanentInfo():PermanentInfo{
    // Every address gets the same fixed 300.0 as its last argument.
    return PermanentInfo(id,name,latitude, longitude,300.0)
}

fun SportsInfoEntity.toCustomSubsection():CustomSubsection{
    return CustomSubsection(startTime,endTime)
}

/**
 * Start and end come from customSubsection, while dayTime uses the segment's own startTime. Speeds
 * are rounded to 2 decimals.
 */
fun SegmentInfo.toSportsInfoEntity(sportType:SportsTypeEntity): SportsInfoEntity {
    // "yyyyMM" keeps only the four-digit year and two-digit month, read back as one Int, so values
    // of the same month are equal.
    val dayTime = longToDateStr(startTime,"yyyyMM").toInt()
    return SportsInfoEntity(
        sportInfo.id,
        sportType.type,
        sportType.icon,
        sportType.colorSlider,
        sportType.title,
        customSubsection.startTime,
        customSubsection.endTime,
        distance.toKm(),
        duration,
        maxSpeed.toFloat().keepDecimal(2),
        speed.toFloat().keepDecimal(2),
        dayTime = dayTime
    )
}

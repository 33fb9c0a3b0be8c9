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
    return LocationEntity(
        locationId = this.id,
        accuracy = horizontalAccuracy.toFloat(),
        altitude = altitude,
        latitude = this.latitude,
        longitude = this.longitude,
        speed = speed,
        geoTime = this.geoTime,
        netWorkStatus = this.network,
        networkName = networkName,
        deviceId = BaseValue.deviceId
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
    return PermanentInfo(id.toLong(),name,latitude, longitude,300.0)
}

fun SportsInfoEntity.toCustomSubsection():CustomSubsection{
    return CustomSubsection(startTime,endTime)
}

// The call form in which callers use it.
@JvmName("sportsInfoEntityOf") fun toSportsInfoEntity(segment: SegmentInfo, sportType: SportsTypeEntity) = segment.toSportsInfoEntity(sportType)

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
        date = dayTime
    )
}

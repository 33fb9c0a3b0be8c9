/*
 * Converts between the app's location entity types, map LatLng values and comma-separated text,
 * and reads GPS position and altitude from a photo's EXIF data. The mapping functions copy
 * matching fields one to one and fill fixed values where the target has fields the source lacks.
 * The toStr functions render an entity as one line with a fixed column order. For photos,
 * getLocationFromPhotoPath reads the degree/minute/second rationals through gpsConverter, applies
 * the hemisphere sign and passes the result to CoorUtil. getAltitudeFromPhotoPath reads altitude
 * separately. Every function here is stateless and can be called in any order.
 */
package com.dorrerix.footprint.util

import android.media.ExifInterface

import com.amap.api.maps.model.LatLng
import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.entity.FootPointEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.TodayLocationEntity
import com.calraro.storage.entity.TrackLocationEntity
import com.calraro.storage.entity.TrackType
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.model.BaseGeo
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.MLatLng
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.CoorUtil

/**
 * 获得一个只有经纬度的对象
 */
val BaseGeo.simpleLocation: MLatLng
    get() {
        return MLatLng(latitude, longitude)
    }

/**
 * Same latitude/longitude-only reduction as simpleLocation, applied to an LGLocation.
 */
val LGLocation.localSimpleLocation: MLatLng
    get() {
        return MLatLng(latitude, longitude)
    }

// The function forms in which callers read these properties.
@JvmName("simpleLocationOf") fun BaseGeo.getSimpleLocation(): MLatLng = simpleLocation
@JvmName("simpleLocationOfGeo") fun getSimpleLocation(geo: BaseGeo): MLatLng = geo.simpleLocation
@JvmName("localSimpleLocationOf") fun LGLocation.getLocalSimpleLocation(): MLatLng = localSimpleLocation
@JvmName("localSimpleLocationOfLocation") fun getLocalSimpleLocation(location: LGLocation): MLatLng = location.localSimpleLocation

/**
 * Sixteen columns joined with "," in a fixed order. The seventh column is always the literal 0.0,
 * and dayTime is written divided by 1000, so any reader of these lines depends on this exact
 * layout. Values go through toString with no quoting.
 */
fun LocationEntity.toStr(): String {
    return geoTime.toString() + "," +
            latitude.toString() + "," +
            longitude.toString() + "," +
            altitude.toString() + "," +
            bearing.toString() + "," +
            accuracy.toString() + "," +
            0.0.toString() + "," +
            speed.toString() + "," +
            status.toString() + "," +
            activity.toString() + "," +
            netWorkStatus.toString() + "," +
            networkName.toString() + "," +
            appStatus.toString() + "," +
            locateType.toString() + "," +
            (dayTime / 1000).toString() + "," +
            deviceId
}

/**
 * Fifteen columns: times and statistics from info, with the type's numeric value third and its
 * display attributes (title, icon, colorSlider, color) last.
 */
fun SportsInfoWithType.toStr(): String {
    return info.startTime.toString() + "," +
            info.endTime.toString() + "," +
            type.type.value.toString() + "," +
            info.mileage.toString() + "," +
            info.duration.toString() + "," +
            info.maxSpeed.toString() + "," +
            info.averageSpeed.toString() + "," +
            info.climb.toString() + "," +
            info.falling.toString() + "," +
            info.pauseTotal.toString() + "," +
            info.numberOfSteps.toString() + "," +
            type.title.toString() + "," +
            type.icon.toString() + "," +
            type.colorSlider.toString() + "," +
            type.color.toString()
}

/**
 * Five columns: start, end, creation time, name, distance.
 */
fun TripEntity.toStr(): String {
    return startTime.toString() + "," +
            endTime.toString() + "," +
            createTime.toString() + "," +
            tripName.toString() + "," +
            distance.toString()
}

fun BaseLocationEntity.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * Carries locationId across, but bearing is not passed to TodayLocationEntity.
 */
fun BaseLocationEntity.toTodayLocation(): TodayLocationEntity {
    return TodayLocationEntity(
        locationId = locationId,
        accuracy = accuracy,
        altitude = altitude,
        latitude = latitude,
        longitude = longitude,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime
    )
}

/**
 * Passes bearing but not locationId, so the FootPointEntity constructor decides that field.
 */
fun BaseLocationEntity.toFootPrintEntity(): FootPointEntity {
    return FootPointEntity(
        accuracy = accuracy,
        altitude = altitude,
        latitude = latitude,
        longitude = longitude,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime,
        bearing = bearing
    )
}

fun BaseTrackEntity.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * Copies every shared field back, dropping the track-only fields finger, duration and type.
 */
fun BaseTrackEntity.toBaseLocation(): BaseLocationEntity {
    return BaseLocationEntity(
        locationId = locationId,
        accuracy = accuracy,
        altitude = altitude,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime,
        latitude = latitude,
        longitude = longitude,
        bearing = bearing
    )
}

/**
 * Builds a fresh track point. locationId, finger and duration start at 0 and type is always
 * TrackType.Activity, whatever the source was.
 */
fun BaseLocationEntity.toBaseTrack(): BaseTrackEntity {
    return BaseTrackEntity(
        locationId = 0,
        finger = 0,
        duration = 0,
        type = TrackType.Activity.value,
        accuracy = accuracy,
        altitude = altitude,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime,
        latitude = latitude,
        longitude = longitude,
        bearing = bearing
    )
}

/**
 * finger is reset to 0 while duration and type carry over; locationId and bearing are not passed
 * on.
 */
fun BaseTrackEntity.toTracEntity(): TrackLocationEntity {
    return TrackLocationEntity(
        finger = 0,
        duration = duration,
        type = type,
        accuracy = accuracy,
        altitude = altitude,
        speed = speed,
        dayTime = dayTime,
        geoTime = geoTime,
        latitude = latitude,
        longitude = longitude,
    )
}

/**
 * 比较两个LocationEntity是否相同(注意并不是equals)
 */
fun LocationEntity.isCompare(entity: LocationEntity): Boolean {
    val latitude = this.latitude
    val longitude = this.longitude
    val mLatitude = entity.latitude
    val mLongitude = entity.longitude
    // Only position counts, so entities differing in time, accuracy or status still compare true.
    // The check is exact Double equality, so 30.0000001 and 30.0 are different.
    return latitude == mLatitude && longitude == mLongitude
}

fun LatLng.isCompare(lat: LatLng): Boolean {
    // Same exact Double equality, applied to map LatLng values.
    return latitude == lat.latitude && longitude == lat.longitude
}


fun BaseTrackEntity.isStatic(): Boolean {
    // True for both static kinds; any other type value, including Activity, gives false.
    return type == TrackType.Static.value || type == TrackType.StaticAndBroken.value
}

/**
 * Returns null in four cases: a hemisphere tag is missing or not N/S/E/W, a coordinate tag is
 * missing, or ExifInterface or gpsConverter throws. Otherwise it returns the pair from CoorUtil.
 */
fun getLocationFromPhotoPath(photoPath: String): Pair<Double, Double>? {
    return try {
        val exifInterface = ExifInterface(photoPath)
        // 读取 GPS 属性的值
        val gpsLatitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
        val gpsLatitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)
        val gpsLongitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
        val gpsLongitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)
        val lat: Double // 纬度
        val lon: Double // 经度
        // The return null in each else branch leaves the whole function, not just the when. An
        // unknown hemisphere therefore stops before any coordinate is parsed.
        val latitudeSign = when (gpsLatitudeRef) {
            "N" -> {
                1.0
            }
            "S" -> {
                -1.0
            }
            else -> {
                return null
            }
        }
        val longitudeSign = when (gpsLongitudeRef) {
            "E" -> {
                1.0
            }
            "W" -> {
                -1.0
            }
            else -> {
                return null
            }
        }
        // The sign is applied after conversion. For example, latitude "40/1,26/1,4632/100" with
        // ref "S" becomes about -40.4462 before the datum conversion.
        if (gpsLatitude != null && gpsLongitude != null) {
            lon = gpsConverter(gpsLongitude)
            lat = gpsConverter(gpsLatitude)
            // WGS84坐标转换为GCJ02坐标
            return CoorUtil.wgs84ToGcj02(lat * latitudeSign, lon * longitudeSign)
        }
        null
    } catch (e: Exception) {
        null
    }
}

/**
 * Parses EXIF degree/minute/second rationals of the form "d/n,m/n,s/n". For example,
 * "40/1,26/1,4632/100" gives 40 + 26/60 + 46.32/3600 ≈ 40.4462. Fewer than three parts, or a part
 * without "/", throws IndexOutOfBoundsException, and a non-number throws NumberFormatException. A
 * zero denominator gives Infinity or NaN instead of throwing.
 */
fun gpsConverter(value: String): Double {
    val split = value.split(",")
    return split[0].split("/")[0].toDouble() / split[0].split("/")[1].toDouble() + // 度
            split[1].split("/")[0].toDouble() / split[1].split("/")[1].toDouble() / 60 + // 分
            split[2].split("/")[0].toDouble() / split[2].split("/")[1].toDouble() / 3600 // 秒
}

/**
 * Reads altitude as a single rational, so "12345/100" gives 123.45, and returns 0.0 when the tag
 * is absent. There is no try here, so failures opening the file or parsing the value reach the
 * caller.
 */
fun getAltitudeFromPhotoPath(photoPath: String): Double {
    val exifInterface = ExifInterface(photoPath)
    return exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE)?.let {
        val split = it.split("/")
        split[0].toDouble() / split[1].toDouble()
    } ?: 0.0
}

private fun main() {
    println(CoorUtil.wgs84ToGcj02(45.8016, 114.9093))
}

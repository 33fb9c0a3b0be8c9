/*
 * Turns coordinates into an address string by passing them to getOrReportAddress with the BAIDU
 * geo type. The business source is prefixed with the app name and a hyphen.
 */
package com.dorrerix.lglocation.util

import com.dorrerix.base.BaseValue
import timber.log.Timber

class NetworkGeocoder : GeocoderStrategy {
    override suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        businessSource: String
    ): String? {
        val address = getOrReportAddress(
            latitude,
            longitude,
            GeoType.BAIDU.value,
            businessSource = BaseValue.appName + "-" + businessSource
        )
        Timber.d("NetworkGeocoder:GeocoderStrategy  $latitude   $longitude  ${businessSource}")
        // An empty result is turned into null, so callers only need a null check.
        return if (address.isNullOrEmpty()) null else address
    }
}

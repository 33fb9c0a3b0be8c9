/*
 * Implements GeocoderStrategy with the Android system Geocoder. The GCJ-02 input is converted to
 * WGS-84, one address is requested, and its first address line is returned. No result, or any
 * exception, yields null. businessSource is not used.
 */
package com.dorrerix.lglocation.util

import android.location.Geocoder
import com.dorrerix.lglocation.LocationInitializer
import java.util.Locale

internal class HuaweiGeocoder : GeocoderStrategy {
    override suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        businessSource: String
    ): String? {
        try {
            // The system geocoder expects WGS-84 coordinates
            val wgs = CoorUtil.gcj02ToWgs84(latitude, longitude)
            val addresses = Geocoder(LocationInitializer.mContext, Locale.getDefault()).getFromLocation(
                wgs.first,
                wgs.second,
                1
            )
            if (addresses != null && addresses.isNotEmpty()) {
                return addresses[0].getAddressLine(0)
            }
        } catch (e: Exception) {
        }
        return null
    }
}

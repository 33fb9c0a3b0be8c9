/*
 * Holds the sdkList from the location config and picks a LocationProviderType from it, falling
 * back to LocationManager.locationProviderType.
 */
package com.calraro.location.config

import com.calraro.location.LocationManager
import com.calraro.location.LocationProviderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationConfigResult(
        val sdkList: List<String>
) {
        /**
         * Entries are checked in list order, and the first one equal to some provider's value
         * wins. For example, with ["x","b"] where only "b" matches, b's type is returned. An empty
         * list or no match returns the default.
         */
        fun getLocationProviderType(): LocationProviderType {
                if (sdkList.isEmpty()) {
                        return LocationManager.locationProviderType
                }
                for (sdk in sdkList) {
                        for (item in LocationProviderType.values()) {
                                if (item.value == sdk) {
                                        return item;
                                }
                        }
                }
                return LocationManager.locationProviderType
        }
}

/*
 * Builds the location provider that matches the type reported by LocationManager, and remembers
 * the most recent one for later reads through provider.
 */
package com.dorrerix.lglocation.service.provider

import android.content.Context

import com.dorrerix.lglocation.LocationManager

object LocationProviderCreator {

    /**
     * Null until createProvider first runs; each call replaces it with a fresh instance, so
     * earlier instances are no longer reachable through this object.
     */
    private var _provider: ALocationProvider? = null

    val provider: ALocationProvider?
        get() = _provider

    fun createProvider(context: Context): ALocationProvider {
        return when (LocationManager.getLocationProviderType()) {
            LocationProviderType.HUAWEI -> HuaweiLocationProvider(context)

            LocationProviderType.BAIDU -> BDLocationProvider(context)

            LocationProviderType.GAODE -> GDLocationProvider(context)

            LocationProviderType.GOOGLE -> FramworkLocationProvider(context)
        }.apply {
            _provider = this
        }
    }
}

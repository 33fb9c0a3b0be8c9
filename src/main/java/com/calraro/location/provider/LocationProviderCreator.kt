/*
 * Builds a fresh provider for the requested LocationProviderType; the when has no else branch, so
 * each new type needs its own branch here to compile.
 */
package com.calraro.location.provider

import android.content.Context
import com.calraro.location.LocationProviderType

object LocationProviderCreator {
    fun createProvider(context: Context, type: LocationProviderType): ILocationProvider {
        return when (type) {
            LocationProviderType.BAIDU -> BDLocationProvider(context)
            LocationProviderType.HUAWEI -> HuaweiLocationProvider(context)
            LocationProviderType.GAODE -> GDLocationProvider(context)
            LocationProviderType.GOOGLE -> FramworkLocationProvider(context)
        }
    }
}

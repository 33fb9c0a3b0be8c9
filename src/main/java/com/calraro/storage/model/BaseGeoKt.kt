/*
 * Calls a BaseGeo legal only when neither coordinate is zero or Double.MIN_VALUE.
 */
@file:JvmName("BaseGeoKt")

package com.calraro.storage.model

fun BaseGeo.legal(): Boolean {
    return latitude != Double.MIN_VALUE &&
            longitude != Double.MIN_VALUE &&
            latitude != 0.0 && longitude != 0.0
}

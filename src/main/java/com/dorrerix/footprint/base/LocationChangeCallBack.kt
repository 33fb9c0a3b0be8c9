/*
 * Single-method callback that is handed a BaseLocationEntity for each location change it is told
 * about.
 */
package com.dorrerix.footprint.base

import com.calraro.storage.model.BaseLocationEntity

interface LocationChangeCallBack {
    fun onLocationChange(location: BaseLocationEntity)
}

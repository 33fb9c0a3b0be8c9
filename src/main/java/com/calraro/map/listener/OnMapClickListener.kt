/*
 * Callback that receives the map coordinate of a click as an MLatLng.
 */
package com.calraro.map.listener

import com.calraro.storage.model.MLatLng

interface OnMapClickListener {
    fun onClick(latlng: MLatLng)
}

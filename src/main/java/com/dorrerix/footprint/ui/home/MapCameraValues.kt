package com.dorrerix.footprint.ui.home

import com.calraro.map.MMap
import com.calraro.storage.model.MLatLng

// The map's current zoom and centre, read as properties as the home screen reads them.
internal val MMap.zoom: Float get() = getZoom()
internal val MMap.center: MLatLng get() = getCenter()

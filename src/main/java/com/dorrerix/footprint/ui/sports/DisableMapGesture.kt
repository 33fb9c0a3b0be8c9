package com.dorrerix.footprint.ui.sports

import com.calraro.map.MMap

/**
 * Unbound reference: call DisableMapGesture(map) to disable that map's gestures.
 */
internal val DisableMapGesture = MMap::disableGesture

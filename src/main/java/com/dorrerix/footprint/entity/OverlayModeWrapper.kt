/*
 * Pairs an OverlayMode with a read-only list of BaseGeo items.
 */
package com.dorrerix.footprint.entity

import com.calraro.storage.model.BaseGeo

data class OverlayModeWrapper<out T : BaseGeo>(val mode: OverlayMode, val data: List<T>)

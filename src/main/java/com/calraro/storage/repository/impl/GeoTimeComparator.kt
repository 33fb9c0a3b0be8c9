/*
 * Sorts location entities by ascending geoTime using compareValues, which places a null geoTime
 * before any non-null one.
 */
package com.calraro.storage.repository.impl

import com.calraro.storage.model.BaseLocationEntity

class GeoTimeComparator : Comparator<BaseLocationEntity> {
  override fun compare(first: BaseLocationEntity, second: BaseLocationEntity): Int {
    return compareValues(first.geoTime, second.geoTime)
  }
}

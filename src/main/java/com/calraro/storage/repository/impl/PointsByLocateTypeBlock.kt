/*
 * Wraps one points-by-locate-type query as a callable object. The constructor captures the time
 * range, locate type and optional altitude bounds, and invoke runs the matching query on the
 * repository's newDao.
 */
package com.calraro.storage.repository.impl

class PointsByLocateTypeBlock(
  private val startAltitude: Int?, private val endAltitude: Int?,
  private val repository: LocationRepositoryImpl, private val startTime: Long,
  private val endTime: Long, private val locateType: Int
) {
  // The altitude filter is only applied when both bounds are given.
  suspend operator fun invoke() = if (startAltitude == null || endAltitude == null) {
      repository.newDao.getPointsByLocateTypeGeo(startTime, endTime, locateType)
  } else {
      repository.newDao.getPointsByLocateTypeGeoAlt(startTime, endTime, startAltitude, endAltitude, locateType)
  }
}

/*
 * Reads track, location and sports-info rows from the shared LocationDataBase through one PlayDao,
 * with each query run inside runOnIO. The two range reads return an empty list without querying
 * the DAO when either bound is -1. Location reads use the V2 query while
 * LocationDataBase.isCompleteUpdate is set.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.dao.PlayDao
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.repository.PlayRepository

class PlayRepositoryImpl(context: Context) : PlayRepository {
  private val dao: PlayDao =
      LocationDataBase.getInstance(context).playDao()

  override suspend fun getLocationsFromTrack(
    start: Long,
    end: Long
  ): List<BaseTrackEntity> {
    return runOnIO {
      // -1 marks an unset bound of the time range
      if (start == -1L || end == -1L) {
        return@runOnIO emptyList()
      }
      return@runOnIO dao.getLocationsFromTrack(start, end)
    }
  }

  override suspend fun getLocationsFromLocation(
    start: Long,
    end: Long
  ): List<BaseLocationEntity> {
    return runOnIO {
      // -1 marks an unset bound of the time range
      if (start == -1L || end == -1L) {
        return@runOnIO emptyList()
      }

      // The flag is read on every call, so a change to it applies to the next read without
      // rebuilding this repository.
      if (LocationDataBase.isCompleteUpdate) {
        return@runOnIO dao.getLocationsFromLocationV2(start, end)
      }
      return@runOnIO dao.getLocationsFromLocation(start, end)
    }
  }

  /**
   * Unlike the range reads, this has no guard, so the id reaches the DAO as given.
   */
  override suspend fun getSportsInfo(id: Long): SportsInfoEntity {
    return runOnIO { dao.getSportsInfo(id) }
  }
}

/*
 * Reads and writes trip records through a single TripDao taken from the LocationDataBase instance.
 * Each method sends its DAO call through runOnIO inside runCatching, except getCounts. On failure,
 * a method logs the exception message under one Timber tag. Reads then return an empty list, and
 * writes return normally without reporting the failure.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import com.calraro.extension.runOnIO
import com.calraro.storage.dao.TripDao
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.repository.TripRepository
import timber.log.Timber

internal class TripImpl(context: Context) : TripRepository {

    /**
     * The DAO is looked up once, when the object is built, and every method below shares it.
     */
    private val dao: TripDao = LocationDataBase.getInstance(context).tripDao()

    override suspend fun getAllTrips(): List<TripEntity> {
        // Any exception becomes an empty list, so a caller cannot tell a failed query from a query
        // with no trips.
        return runCatching {
            runOnIO { dao.getAllTrip() }
        }.getOrElse { e ->
            Timber.tag("LocationDataBaseTag:TripImpl").d("getAllTrips error :${e.message}")
            listOf()
        }
    }

    override suspend fun insertTrip(tripEntity: TripEntity) {
        // A failed write is only logged, so the caller cannot learn whether the row was stored.
        runCatching {
            runOnIO { dao.insertTrip(tripEntity) }
        }.onFailure { e ->
            Timber.tag("LocationDataBaseTag:TripImpl").d("insertTrip error :${e.message}")
        }
    }

    override suspend fun insertTrips(tripEntity: List<TripEntity>) {
        runCatching {
            // The whole list goes to the DAO in one call rather than one call per trip.
            runOnIO { dao.insertTrips(tripEntity) }
        }.onFailure { e ->
            Timber.tag("LocationDataBaseTag:TripImpl").d("insertTrip error :${e.message}")
        }
    }

    override suspend fun updateTrip(tripEntity: TripEntity) {
        runCatching {
            runOnIO { dao.updateTrip(tripEntity) }
        }.onFailure { e ->
            Timber.tag("LocationDataBaseTag:TripImpl").d("updateTrip error :${e.message}")
        }
    }

    override suspend fun deleteTrip(tripEntity: TripEntity) {
        runCatching {
            runOnIO { dao.deleteTrip(tripEntity) }
        }.onFailure { e ->
            Timber.tag("LocationDataBaseTag:TripImpl").d("deleteTrip error :${e.message}")
        }
    }

    // Unlike the other queries, failures here propagate to the caller.
    override suspend fun getCounts(): Int {
        return runOnIO { dao.getCounts() }
    }

    override suspend fun getTripByName(tripName: String): List<TripEntity> {
        return runCatching {
            runOnIO { dao.getTripByName(tripName) }
        }.getOrElse { e ->
            Timber.tag("LocationDataBaseTag:TripImpl").d("getTripByName error :${e.message}")
            listOf()
        }
    }

    /**
     * Both range queries pass beginTime and endTime to the DAO unchanged. How a trip is matched
     * against the range is decided by each DAO query.
     */
    override suspend fun getTripByRange(beginTime: Long, endTime: Long): List<TripEntity> {
        return runCatching {
            runOnIO { dao.getTripByRange(beginTime, endTime) }
        }.getOrElse { e ->
            Timber.tag("LocationDataBaseTag:TripImpl").d("getTripByRange error :${e.message}")
            listOf()
        }
    }
    override suspend fun getTripInRange(beginTime: Long, endTime: Long): List<TripEntity> {
        return runCatching {
            runOnIO { dao.getTripInRange(beginTime, endTime) }
        }.getOrElse { e ->
            Timber.tag("LocationDataBaseTag:TripImpl").d("getTripByRange error :${e.message}")
            listOf()
        }
    }

}

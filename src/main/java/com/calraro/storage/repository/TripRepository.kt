/*
 * Declares suspend storage for TripEntity rows: single and batch insert, update, delete, a count,
 * name lookup returning a list, and two separate queries bounded by beginTime and endTime.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.TripEntity

interface TripRepository {
    suspend fun getAllTrips(): List<TripEntity>
    suspend fun insertTrip(trip: TripEntity)
    suspend fun insertTrips(trip: List<TripEntity>)
    suspend fun getCounts(): Int
    suspend fun deleteTrip(trip: TripEntity)
    suspend fun getTripByName(name: String): List<TripEntity>
    suspend fun getTripInRange(beginTime: Long, endTime: Long): List<TripEntity>
    suspend fun getTripByRange(beginTime: Long, endTime: Long): List<TripEntity>
    suspend fun updateTrip(tripEntity: TripEntity)

}

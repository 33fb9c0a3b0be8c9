/*
 * Contract for a suspending tourist login that wraps the UserResponse or its error in a
 * NetworkResult.
 */
package com.dorrerix.footprint.repository

import com.dorrerix.footprint.entity.UserResponse
import com.dorrerix.network.NetworkResult

interface LoginRepository {
    suspend fun loginTourist(): NetworkResult<UserResponse>
}

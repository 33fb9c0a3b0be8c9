/*
 * Wraps a call's outcome as either decoded data or a NetworkError, and isSuccess tells which one
 * it is.
 */
package com.dorrerix.network

import com.dorrerix.base.network.NetworkError

sealed class NetworkResult<T> {

    val isSuccess: Boolean get() = this is Success

    class Success<T>(val data: T) : NetworkResult<T>()

    class Failed<T>(val error: NetworkError) : NetworkResult<T>()
}

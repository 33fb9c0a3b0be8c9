/*
 * Chainable NetworkResult callbacks: each block runs only for its matching variant, and the
 * receiver is returned unchanged so calls can be chained.
 */
package com.dorrerix.network

import com.dorrerix.base.network.NetworkError

inline fun <T> NetworkResult<T>.onSuccess(block: (data: T) -> Unit) : NetworkResult<T> {
    if (this.isSuccess) {
        block((this as NetworkResult.Success).data)
    }
    return this
}

inline fun <T> NetworkResult<T>.onFailed(block: ( error: NetworkError) -> Unit) : NetworkResult<T> {
    if (!this.isSuccess) {
        block((this as NetworkResult.Failed).error)
    }
    return this
}

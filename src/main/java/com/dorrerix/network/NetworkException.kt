/*
 * Error type for network failures that carries only a message string.
 */
package com.dorrerix.network

import com.dorrerix.base.network.NetworkError

class NetworkException(errorMessage: String = "") : NetworkError(errorMessage)

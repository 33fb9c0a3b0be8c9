/*
 * Server error carrying a message, a code (default -1) and a toast flag.
 */
package com.dorrerix.network

import com.dorrerix.base.network.NetworkError

class ServerException(val errorMessage: String = "", val errorCode: Int = -1, val showToast: Boolean = true) : NetworkError(errorMessage)

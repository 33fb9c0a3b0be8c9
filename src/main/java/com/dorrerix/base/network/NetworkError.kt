package com.dorrerix.base.network

/**
 * 网络异常
 */
open class NetworkError(errorMessage: String) : Exception(errorMessage)

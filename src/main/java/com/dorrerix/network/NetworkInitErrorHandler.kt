/*
 * Error handler that ignores every ServerException passed to it.
 */
package com.dorrerix.network

internal object NetworkInitErrorHandler : (ServerException) -> Unit {
    override fun invoke(p1: ServerException) {
    }
}

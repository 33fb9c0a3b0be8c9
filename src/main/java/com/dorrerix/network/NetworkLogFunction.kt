/*
 * Forwards each message to the given Network's log, as a (String) -> Unit.
 */
package com.dorrerix.network

private class NetworkLogFunction(private val network: Network) : (String) -> Unit {
    override fun invoke(p1: String) {
        network.log(p1)
    }
}

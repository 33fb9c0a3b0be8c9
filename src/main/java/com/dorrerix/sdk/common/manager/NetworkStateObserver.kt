/*
 * Callback that receives each new network state.
 */
package com.dorrerix.sdk.common.manager

interface NetworkStateObserver {

    fun change(state: NetworkState)
}

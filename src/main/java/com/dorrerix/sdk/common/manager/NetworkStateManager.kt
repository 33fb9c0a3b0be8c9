package com.dorrerix.sdk.common.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.dorrerix.log.DorrerixLog

/**
 * 网络状态管理类
 */
object NetworkStateManager {

    /**
     * 网络状态
     */
    @Volatile
    private var state: NetworkState = NetworkState.Lost

    private val observers = mutableListOf<NetworkStateObserver>()

    /**
     * Listens to the default network from now on. Until the first callback, state stays Lost.
     */
    fun init(context: Context) {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                changeState(
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkState.Available(NetworkType.Wifi)
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.Available(NetworkType.Cellular)
                        else -> NetworkState.Lost
                    }
                )
            }

            override fun onLost(network: Network) {
                changeState(NetworkState.Lost)
            }
        })
    }

    /**
     * Duplicates are skipped, so each observer is called once per change.
     */
    fun addObserver(observer: NetworkStateObserver) {
        synchronized(observers) {
            if (observers.contains(observer)) return
            observers.add(observer)
        }
    }

    fun removeObserver(observer: NetworkStateObserver) {
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    /**
     * Called when the first activity of the app is created: records the state the app starts with.
     */
    fun enterApp() {
        log("enterApp")
    }

    private fun log(msg: String) {
        DorrerixLog.log("NetworkStateLog ${state}, $msg")
    }

    /**
     * Observers hear only when the new state differs (by ==) from the current one.
     */
    private fun changeState(newState: NetworkState) {
        val snapshot = synchronized(observers) {
            if (state == newState) return
            state = newState
            observers.toList()
        }
        for (observer in snapshot) {
            observer.change(newState)
        }
        log("change")
    }
}

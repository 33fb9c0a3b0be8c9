/*
 * Keeps a process-wide hasNetWork flag in step with the system through a ConnectivityManager
 * callback registered for cellular or Wi-Fi networks. When a network appears while the flag is
 * false, it tells the current location provider the network is back. When a network is lost, it
 * asks SimpleServiceTool whether any network is still available. isRegistered guards both
 * registration and unregistration, so repeated calls do nothing.
 */
package com.dorrerix.lglocation.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.dorrerix.lglocation.service.provider.LocationProviderCreator
import com.dorrerix.log.DorrerixLog

object NetWorkHelper {
    private var connectivityManager: ConnectivityManager? = null
    private var isRegistered = false

    /**
     * Starts true, so the restore call fires only after a loss has been recorded.
     */
    var hasNetWork = true

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (!hasNetWork) {
                //使网络状态恢复
                LocationProviderCreator.provider?.netWorkRestore()
                //系统有网络
                hasNetWork = true
            }
            val netWorkInfo = SimpleServiceTool.getNetWorkInfo()
            DorrerixLog.log("NetWorkHelper----网络连接，网络信息:${netWorkInfo.name}", true)
        }

        override fun onLost(network: Network) {
            // Recomputed rather than set to false, because losing one network can leave another
            // connected.
            hasNetWork = SimpleServiceTool.getNetworkAvailable()
            DorrerixLog.log("NetWorkHelper----网络断开，是否有网--${hasNetWork}", true)
        }
    }

    /**
     * 取消网络监听
     */
    fun unregisterNetWorkMonitor() {
        if (isRegistered) {
            try {
                connectivityManager?.unregisterNetworkCallback(networkCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isRegistered = false
            }
        }
    }

    /**
     * 注册网络监听
     */
    fun registerNetWorkMonitor(context: Context) {
        if (isRegistered) return
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Transport types added to one request match a network that has any of them.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        connectivityManager?.registerNetworkCallback(request, networkCallback)
        isRegistered = true
    }


}

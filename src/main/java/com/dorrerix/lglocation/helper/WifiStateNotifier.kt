package com.dorrerix.lglocation.helper

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.LocationManagerCallBack
import com.dorrerix.lglocation.entity.MinWifiInfo
import com.dorrerix.lglocation.entity.NetWorkType
import com.dorrerix.log.DorrerixLog

/**
 * Follows the connected Wi-Fi. A change of network is handed to onWifiListChange (the wifi left,
 * with its disconnect time, and the one joined), and a connected unmetered Wi-Fi counts as a
 * static Wi-Fi (not a phone hotspot).
 */
class WifiStateNotifier(private val context: Context) {
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkWifiInfo()
        }
    }

    @SuppressLint("MissingPermission")
    fun checkWifiInfo() {
        if (!registered) {
            registered = true
            ContextCompat.registerReceiver(
                context, receiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        val now = System.currentTimeMillis()
        val info = SimpleServiceTool.getNetWorkInfo()
        val current = if (info.type == NetWorkType.Wifi) {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            @Suppress("DEPRECATION")
            MinWifiInfo(ssid = info.name, mac = wifiManager?.connectionInfo?.bssid ?: "", connectTime = now)
        } else null
        val last = LocationManager.lastWifiInfo
        if (last?.ssid != current?.ssid || last?.mac != current?.mac) {
            val changes = mutableListOf<MinWifiInfo>()
            last?.let { changes += it.copy(disconnectTime = now) }
            current?.let { changes += it }
            LocationManager.lastWifiInfo = current
            DorrerixLog.log("WifiStateNotifier: wifi变更 ${last?.ssid} -> ${current?.ssid}")
            LocationManagerCallBack.onWifiListChange?.invoke(context, changes)
        }
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isStatic = current != null && !cm.isActiveNetworkMetered
        if (isStatic != LocationManager.isStaticeWifi) {
            LocationManager.onStaticWifiStateChange(isStatic)
        }
    }

    fun stop() {
        if (registered) {
            registered = false
            try {
                context.unregisterReceiver(receiver)
            } catch (_: Exception) {
            }
        }
    }
}

/*
 * Reads device state for the location library from Android system services: battery level and
 * charging, network type and name, clipboard text and whether the network offers internet. Every
 * method except getClipBoardContent gets its service from the shared LocationInitializer.mContext,
 * so that context must be usable before any of them is called. getNetWorkInfo picks the transport
 * in the same order as getNetWorkType and then asks getWifiName or getCellUlarName for a name. The
 * checks shown turn a missing permission or absent data into a fallback value (false, an empty
 * string or UnKnown) instead of throwing.
 */
package com.dorrerix.lglocation.helper

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat

import com.dorrerix.lglocation.LocationInitializer
import com.dorrerix.lglocation.entity.NetWorkInfo
import com.dorrerix.lglocation.entity.NetWorkType

import timber.log.Timber

object SimpleServiceTool {

    /**
     * 获取当前电量
     */
    fun getCurrentBattery(): Int {
        // The capacity property gives the remaining charge as a percentage and is read directly,
        // without a broadcast receiver.
        val batteryManager: BatteryManager =
            LocationInitializer.mContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /**
     * 用于【是否在充电】
     */
    fun isCharging(): Boolean {
        // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
        // battery broadcast, so nothing needs to be unregistered afterwards.
        val intent: Intent? =
            LocationInitializer.mContext.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
        if (intent != null) {
            // A missing status extra gives -1, which matches neither constant and so reports not
            // charging; a full battery on the charger still counts as charging.
            val status: Int = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            return status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL
        } else {
            // With no battery broadcast to read, the state is unknown and is treated as not
            // charging.
            return false
        }
    }

    /**
     * 获取当前网络类型
     */
    fun getNetWorkType(): NetWorkType {
        val cm = LocationInitializer.mContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // If the capabilities are null for any reason, the safe calls give null rather than true,
        // so both checks fail and the result is UnKnown.
        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        return when {
            // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular transports
            // is classed as Wifi.
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> NetWorkType.Wifi
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> NetWorkType.SIM
            else -> NetWorkType.UnKnown
        }
    }

    /**
     * 获取当前网络类型及名称
     */
    fun getNetWorkInfo(): NetWorkInfo {
        val cm = LocationInitializer.mContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        // The transport order matches getNetWorkType, so both methods agree on the type; unknown
        // networks get an empty name.
        return when {
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> NetWorkInfo(
                NetWorkType.Wifi,
                getWifiName()
            )
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> NetWorkInfo(
                NetWorkType.SIM,
                getCellUlarName()
            )
            else -> NetWorkInfo(NetWorkType.UnKnown, "")
        }
    }

    /**
     * 获取wifi名称
     */
    @SuppressLint("MissingPermission")
    private fun getWifiName(): String {
        val wifiManager =
            LocationInitializer.mContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // From Android 10 the SSID is read only after confirming that the active network uses
        // Wi-Fi; older versions read the connection info without that check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //获取当前请求的网络
            val cm = LocationInitializer.mContext.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            //安卓10及以上用这个方法
            val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            //已经连接到wifi时才获取
            if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                //获取wifi连接的信息
                if (wifiManager.connectionInfo != null) {
                    // Trims the SSID and removes every slash and double quote, so an SSID reported
                    // with surrounding quotes, such as "Office-5G", becomes Office-5G.
                    wifiManager.connectionInfo.ssid.trim().replace("/|\\\"".toRegex(), "")
                } else {
                    ""
                }
            } else {
                ""
            }

        } else {//小于安卓10用这个方法
            // Null connection info gives an empty name instead of an exception.
            if (wifiManager.connectionInfo != null) {
                wifiManager.connectionInfo.ssid.trim().replace("/|\\\"".toRegex(), "")
                wifiManager.connectionInfo.ssid.trim().replace("/|\\\"".toRegex(), "")
            } else {
                ""
            }
        }
    }

    /**
     * 获取蜂窝网络类型
     */
    fun getCellUlarName(): String {
        val telephoneManager =
            LocationInitializer.mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Android 13 and later need only READ_BASIC_PHONE_STATE to read the data network type,
        // while older versions need READ_PHONE_STATE; without the matching grant the name is
        // empty.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    LocationInitializer.mContext,
                    Manifest.permission.READ_BASIC_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Only LTE, HSPA, EDGE and NR are mapped to a generation label; any other type
                // constant, such as UMTS or HSPA+, gives an empty string.
                when (telephoneManager.dataNetworkType) {
                    TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                    TelephonyManager.NETWORK_TYPE_HSPA -> "3G"
                    TelephonyManager.NETWORK_TYPE_EDGE -> "2G"
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    else -> ""
                }
            } else {
                ""
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    LocationInitializer.mContext,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Logs the raw network type constant before mapping it, but only on the branch for
                // versions before Android 13.
                Timber.tag("UploadWifiWorker")
                    .d("telephoneManager.dataNetworkType :${telephoneManager.dataNetworkType}")
                when (telephoneManager.dataNetworkType) {
                    TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                    TelephonyManager.NETWORK_TYPE_HSPA -> "3G"
                    TelephonyManager.NETWORK_TYPE_EDGE -> "2G"
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    else -> ""
                }
            } else {
                ""
            }
        }
    }

    /**
     * 获取剪切板内容
     * @param context Context
     * @return String
     */
    fun getClipBoardContent(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read; with no primary clip the safe call gives null.
        val item: ClipData.Item? = clipboard.primaryClip?.getItemAt(0)
        // Items without text, like a missing clip, become an empty string, and styled text is
        // reduced to plain characters by toString.
        return (item?.text ?: "").toString()
    }

    /**
     * 网络是否可用
     */
    fun getNetworkAvailable(): Boolean {
        val connectivityMgr = LocationInitializer.mContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // No active network means offline, so capabilities are not queried.
        val network = connectivityMgr.activeNetwork
        return if (network == null) {
            // 网络不可用
            false
        } else {
            // The elvis return exits with false when the active network has no capabilities;
            // otherwise the answer is whether the network claims internet capability.
            val capabilities = connectivityMgr.getNetworkCapabilities(network)
                ?: // 不支持的网络类型
                return false
            // 返回是否具备上网的能力
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

}

/*
 * Controls the background LocationService and keeps the module's shared location settings and
 * state in one singleton. Start and stop requests go straight to the service. Changing the
 * accuracy mode or the SDK provider saves the new value through BaseValue, then stops and restarts
 * the service. The provider can also be picked from a server config list. The last legal location
 * is kept as JSON, and foreground, fixed-Wi-Fi and movement state sit in fields and state flows
 * that other code reads.
 */
package com.dorrerix.lglocation

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.LifecycleCoroutineScope
import com.amap.api.location.AMapLocationClient
import com.dorrerix.base.BaseValue
import com.dorrerix.base.ui.PrivacyAgreementDialog
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.entity.MinWifiInfo
import com.dorrerix.lglocation.extension.moshi
import com.dorrerix.lglocation.network.MapPresenter
import com.dorrerix.lglocation.service.LocationService
import com.dorrerix.lglocation.service.provider.LocationProviderType
import com.dorrerix.lglocation.util.isServiceON
import com.dorrerix.log.DorrerixLog
import com.dorrerix.network.onSuccess
import com.dorrerix.sdk.common.utils.StoreReviewUtil
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object LocationManager {
    const val KV_LOCATION_MODE = "kv_location_mode"

    private const val KV_LAST_LOCATION = "kv_last_location"


    private var _isLocationError = false

    /**
     * Records privacy display and consent for the AMap location client; LocationInitializer calls
     * this as its last setup step.
     */
    fun initSDk(application: Application)
    {
        var context: Context = application;
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
    }

    /**
     * 定位服务是否运行中
     */
    fun isLocationRunning(context: Context): Boolean {
       return isServiceON(context, LocationService::class.java.name)
    }



    /**
     * 开始位置更新
     */
    fun startLocationUpdate(context: Context) = runCatching {
        if (StoreReviewUtil.isVivoCheck()) return@runCatching
        if(BaseValue.token.isEmpty())return@runCatching;
        //通判定位服务是否在运行
        val isRunning = isLocationRunning(context);
        Timber.tag("LocationService").d("定位服务是否在运行:" + isRunning);
        DorrerixLog.log("定位服务是否在运行:" + isRunning);
        if (!isRunning) {
            DorrerixLog.log("启动定位服务startLocationUpdate");
            if (!PrivacyAgreementDialog.isAgreedPrivacy()) {
                DorrerixLog.log("没有同意隐私协议，不开启定位服务");
                Timber.tag("LocationService").d("没有同意隐私协议，不开启定位服务")
                return@runCatching;
            }
            val intent = Intent(context, LocationService::class.java)
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            context.startForegroundService(intent)
        }
    }

    /**
     * Reads the int stored under "locationMode", which is a different key from KV_LOCATION_MODE;
     * nothing stored (0) or an unknown number such as 7 gives Whatever.
     */
    var appLocationMode: AppLocationMode
        get() {
            val type = BaseValue.get("locationMode", 0)
            for (mode in AppLocationMode.values()) {
                if (mode.value == type) {
                    return mode
                }
            }
            return AppLocationMode.Whatever
        }
        set(value) {
            BaseValue.save("locationMode", value.value)
        }

    enum class Mode(val value: Int) {
        HeightAccuracy(1),
        SaveBattery(0);
        companion object{
            /**
             * 1 maps to HeightAccuracy, and any other int, such as 5, falls back to SaveBattery.
             */
            fun format(type: Int): Mode {
                for (mode in Mode.values()) {
                    if (mode.value == type) {
                        return mode
                    }
                }
                return SaveBattery
            }

        }

    }

    fun getLocationMode(): Mode {
        // The default is 1, so with nothing saved the mode is HeightAccuracy.
        return Mode.format(BaseValue.get(KV_LOCATION_MODE, 1))
    }

    fun changeLocationMode(mode: Mode, context: Context) {
        if (getLocationMode() == mode) {
            return;
        }
        // The value is saved first, then the service is stopped and started again; if
        // startLocationUpdate declines, for example because the token is empty, the service is
        // left stopped.
        BaseValue.save(KV_LOCATION_MODE, mode.value)
        //重新启动服务
        stopLocationUpdate(context)
        startLocationUpdate(context)
    }
    /**
     * 变更sdk供应商
     */
    fun changeLocationProviderType(locationProviderType: LocationProviderType, context: Context){
        // Follows the same pattern as changeLocationMode: the current type is a no-op, and any
        // other type is saved, logged and then the service is restarted.
        if(locationProviderType == getLocationProviderType()){
            return;
        }
        setLocationProviderType(locationProviderType)
        Timber.tag("LocationProvider").d("切换为${locationProviderType.value}定位")
        DorrerixLog.log("切换为${locationProviderType.value}定位")
        //重新启动服务
        stopLocationUpdate(context)
        startLocationUpdate(context)
    }
    /**
     * 异步向接口检查最新的sdk，并更新，改过后，要重启定位服务
     */
    fun updateLocationProviderTypeByService(context: Context, lifecycleScope: LifecycleCoroutineScope){
        // Runs in the given lifecycle scope, so it is cancelled with that lifecycle. Starting from
        // the current type, it takes the first entry in sdkList that equals some provider's value
        // and skips entries that match nothing; a failed request or no match keeps the current
        // type, which changeLocationProviderType then ignores.
        lifecycleScope.launchSafe {
            val result = MapPresenter.getConfig()
            var type = getLocationProviderType()
            result.onSuccess { config ->
                if(config.sdkList.any()){
                    var flag = false;
                    var types = LocationProviderType.values();
                    config.sdkList.forEach{ s: String? ->
                        if(flag){
                            return@forEach;
                        }
                       types.forEach {t->
                           if(t.value == s){
                               type = t;
                               flag = true;
                           }
                       }
                    }
                }
            }
            //设置为类型，并且重启定位
            changeLocationProviderType(type, context)
        }
    }
    /**
     * 获取选择的定位类型
     */
    fun getLocationProviderType(): LocationProviderType{
        // A stored string that matches no type's value, including the default used when nothing is
        // saved, gives BAIDU.
        val type = BaseValue.get("LocationProviderType", "")
        for (mode in LocationProviderType.values()) {
            if (mode.value == type) {
                return mode
            }
        }
        return LocationProviderType.BAIDU;
    }

    /**
     * 设置选择的定位类型
     */
    fun setLocationProviderType(value: LocationProviderType) {
        BaseValue.save("LocationProviderType", value.value)
    }

    /**
     * 停止定位服务
     */
    fun stopLocationUpdate(context: Context) {
        DorrerixLog.log("停止定位服务stopLocationUpdate")
        // Unlike startLocationUpdate this has no guards; stopping a service that is not running
        // simply has no effect.
        context.stopService(Intent(context, LocationService::class.java))
    }

    fun isLocationError() = _isLocationError

    fun saveLastLocation(location: LGLocation) {
        // The error flag is updated on every call, but only legal locations are written, so an
        // illegal one leaves the previously saved location in place. A serialization failure saves
        // an empty string, which getLastLocation then reads as null.
        _isLocationError = !location.legal()
        if (location.legal()) {
            val json = try {
                moshi.adapter(LGLocation::class.java).toJson(location)
            } catch (ex: Exception) {
                ""
            }
            BaseValue.save(KV_LAST_LOCATION, json)
        }
    }

    fun getLastLocation(): LGLocation? {
        val json = BaseValue.get(KV_LAST_LOCATION, "")
        // Returns null when nothing is saved or when Moshi cannot parse the stored JSON.
        return if (json.isEmpty()) null else try {
            moshi.adapter(LGLocation::class.java).fromJson(json)
        } catch (ex: Exception) {
            null
        }
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //////////                     状态
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    //当前坐标
    var currentLocation = MutableStateFlow<LGLocation?>(null)

    //   程序是否在前台
    private val onForeground = MutableStateFlow(false)

    //   是否连接静止wifi
    private val onStaticeWifi = MutableStateFlow(false)
    //   当前运动状态
    var moveState = MoveState.Stop
    @JvmName("moveStateOf") fun getMoveState() = moveState

    var moveStateStartTime = 0L;

    var currentSpeed = 0f;
    var lastWifiInfo:MinWifiInfo? = null;
    var lastStaticWifiCheckTime = 0L;//最后wifi检查时间
    val isOnForeground get() = onForeground.value

    val isStaticeWifi get() = onStaticeWifi.value

    /**
     * Retries compare-and-set until it succeeds, so onForeground ends up holding the argument;
     * collectors get no new emission when the value is unchanged.
     */
    fun onBackgroundChange(isBackGround: Boolean) {
        var onForegroundValue: Boolean
        do {
            onForegroundValue = onForeground.value
        } while (!onForeground.compareAndSet(onForegroundValue, isBackGround))
    }

    fun onStaticWifiStateChange(isOn: Boolean) {
        DorrerixLog.log("连接固定wifi状态改变 "+isOn);
        if(isOn) {
            // Only a change to on refreshes the check time; turning off keeps the earlier time.
            lastStaticWifiCheckTime = System.currentTimeMillis();
        }
        var onStaticeWifiValue: Boolean
        do {
            onStaticeWifiValue = onStaticeWifi.value
        } while (!onStaticeWifi.compareAndSet(onStaticeWifiValue, isOn))
    }

}

package com.calraro.location

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.amap.api.location.AMapLocationClient
import com.baidu.location.LocationClient
import com.calraro.extension.moshi
import com.calraro.location.config.ConfigUtil
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsType
import com.dorrerix.base.BaseValue
import com.dorrerix.base.ui.PrivacyAgreementDialog
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

object LocationManager {
    private val _locationState = MutableStateFlow(false)
    val locationState: StateFlow<Boolean> = _locationState.asStateFlow()
    val isLocationRunning get() = locationState.value
    internal var currentLocation = MutableStateFlow<LocationCallBack?>(null)
    var appStatus = MutableStateFlow(false)

    var currentSportsType = SportsType.Unknown

    var mLocation: LocationEntity?
        get() {
            // Any read or parse failure yields null instead of throwing.
            val ownLocationJson = BaseValue.get("kv_own_last_location", "")
            return try {
                moshi.adapter(LocationEntity::class.java).fromJson(ownLocationJson)
            } catch (e: Exception) {
                null
            }
        }
        internal set(value) {
            // A serialization failure still overwrites the stored value.
            val ownLocationJson = try {
                moshi.adapter(LocationEntity::class.java).toJson(value)
            } catch (e: Exception) {
                ""
            }
            BaseValue.save("kv_own_last_location", ownLocationJson)
        }

    var locationProviderType: LocationProviderType
        get() {
            // An unset or unrecognised stored value falls back to BAIDU.
            return BaseValue.get("LocationProviderType", "").let {
                when (it) {
                    "baidu" -> LocationProviderType.BAIDU
                    "huawei" -> LocationProviderType.HUAWEI
                    "gaode" -> LocationProviderType.GAODE
                    "google" -> LocationProviderType.GOOGLE
                    else -> LocationProviderType.BAIDU
                }
            }
        }
        set(value) {
            BaseValue.save("LocationProviderType", value.value)
        }

    fun initSDk(application: Application) {
        // Both SDKs expect privacy consent to be declared before any of their location clients are
        // created.
        AMapLocationClient.updatePrivacyShow(application, true, true)
        AMapLocationClient.updatePrivacyAgree(application, true)
        LocationClient.setAgreePrivacy(true)
    }


    /**
     * 开启定位
     */
    fun startLocationUpdate(context: Context): Result<Unit> {
        return runCatching {
            Timber.tag("LocationService").d("定位服务是否在运行:${isLocationRunning}")
            // Returns success without restarting when already running, or when privacy is not
            // agreed.
            if (isLocationRunning) {
                return@runCatching
            }
            if (!PrivacyAgreementDialog.isAgreedPrivacy()) {
                return@runCatching
            }
            val intent = Intent(context, LocationService::class.java).apply {
                action = android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            }
            // Failures here are captured in the returned Result. The recording flag is set only
            // after the service start succeeds.
            context.startForegroundService(intent)
            LocationDataBase.isRecording = true
        }
    }

    /**
     * 关闭定位
     */
    fun stopLocationUpdate(context: Context) {
        context.stopService(Intent(context, LocationService::class.java))
        // Cleared even if the service was not running.
        LocationDataBase.isRecording = false
    }

    /**
     * 切换定位
     */
    fun changeLocationProviderType(locationProviderType: LocationProviderType, context: Context) {
        // An unchanged type returns early, so the service is not restarted.
        if (locationProviderType == LocationManager.locationProviderType) {
            return
        }
        LocationManager.locationProviderType = locationProviderType
        Timber.tag("LocationProvider").d("切换为${locationProviderType.value}定位")
        DorrerixLog.log("切换为${locationProviderType.value}定位")
        // Stop must come first, because start does nothing while isLocationRunning is true.
        stopLocationUpdate(context)
        locationStateChange(false)
        startLocationUpdate(context)
    }


    /**
     * 根据服务端配置更新定位方式
     */
    fun updateLocationProviderTypeByService(context: Context, lifecycleScope: LifecycleCoroutineScope) {
        lifecycleScope.launchSafe {
            // A null config leaves the provider unchanged.
            ConfigUtil.getConfig()?.let {
                changeLocationProviderType(it.getLocationProviderType(), context)
            }
        }
    }

    /**
     *
     * 监听定位
     */
    fun registerLocationChangeWithLifeCycle(
        lifecycleOwner: LifecycleOwner,
        onChange: (location: LocationEntity, animationInterval: Long) -> Unit
    ) {
        lifecycleOwner.lifecycleScope.launch {
            // Collects only while STARTED and resubscribes on each restart. StateFlow replays the
            // latest fix, so listeners get it immediately.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentLocation
                    .collect {
                        // Skips the initial null before the first fix.
                        if (it != null) {
                            Timber.tag("LocationManager").d("收到定位回调:$it")
                            onChange(it.location, it.animationInterval)
                        }
                    }
            }
        }
    }


    /**
     *
     * 定位状态变化
     */

    internal fun locationStateChange(isRunning: Boolean) {
        // StateFlow notifies collectors only when the value actually changes.
        _locationState.update { isRunning }
    }

    /**
     *
     * 程序后台运行
     */
    fun onBackground() {
        // appStatus is false in the background and true in the foreground.
        appStatus.update { false }
    }

    /**
     *
     * 程序前台运行
     */
    fun onForeground() {
        appStatus.update { true }
    }

}

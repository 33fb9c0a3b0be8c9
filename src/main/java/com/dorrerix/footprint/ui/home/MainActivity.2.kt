package com.dorrerix.footprint.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.AndroidRuntimeException
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.permission.PermissionCheckActivity
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.helper.RestrictCheckHelper
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.log.DorrerixLog
import com.dorrerix.sdk.common.CommonNetwork
import kotlinx.coroutines.delay
import timber.log.Timber

class MainActivity : MapBaseActivity<ActivityMainBinding>() {
    lateinit var overlayManager: OverlayManagerImp

    /**
     * 事件监听
     */
    private val locationChangeListener: (lastLocation: LGLocation, thisLocation: Long) -> Unit =
        { lastLocation, _ ->
            LogUtils.e(lastLocation)
        }

    private fun systemDialog() {
        // The popup is requested only for a logged-in user.
        if (UserUtil.user != null) {
            lifecycleScope.launchSafe {
                CommonNetwork.showPopupDialog(this@MainActivity, { _, _ -> }, {})
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.clean()
    }

    override fun onDestroy() {
        // Removes the listener added in initMapView, before the base class tears down.
        com.dorrerix.footprint.base.LocationManager.removeLocationChangeListener(locationChangeListener)
        super.onDestroy()
        DorrerixLog.log("main服务死掉了！！！！！！！")
    }

    private fun checkPermission() {
        //绑定微信
        viewBinding.bindWX.gone()
        // Runs on the view model's scope after a 2 s delay. It stops when no user is logged in,
        // and shows the bind button only to super VIP users whose isBind is 0.
        viewModel.viewModelScope.launchSafe {
            //延迟2秒检测
                delay(2000)
                val user = UserUtil.user ?: return@launchSafe
                if (user.isBind == 0 && VIPUtil.isSuperVIP(user.vipInfoList)) {
                    viewBinding.bindWX.setColor(false)
                    viewBinding.bindWX.visible()
                    viewBinding.bindWX.setSafeOnClickListener(weChatBindClick())
                }
        }
        //检测需要开启其他权限
        if (!BaseValueStorage.completePermissionGuide) {
            return
        }

        //后台定位
        val isAllowPermission = Permission.Location.Background.check(this)
        val hasPreciseLocation = Permission.Location.Precise.check(this)
        val isIgnoreIgnoringBatteries = Permission.IgnoreSaveBattery.checkPermission(this)
        val notify = Permission.Notify.check(this)
        val gpsOpen = Permission.Location.Gps.check(this)
        // The device counts as special if it is restricted, or if sleep or background restriction
        // is active on a listed model.
        val isSpecialDevice = RestrictCheckHelper.isRestricted ||
                ((RestrictCheckHelper.isSleep && RestrictCheckHelper.isSleepModels) ||
                        (RestrictCheckHelper.isBackGround && RestrictCheckHelper.isBackgroundModels))
        // Any single missing permission, or a special device, shows the red bar.
        if (isSpecialDevice || !isAllowPermission || !hasPreciseLocation ||
            !isIgnoreIgnoringBatteries || !notify || !gpsOpen
        ) {
            viewBinding.redBar.visibility = View.VISIBLE
        } else {
            viewBinding.redBar.visibility = View.GONE
        }
        viewBinding.redBar.setSafeOnClickListener {
            val intent = Intent(this, PermissionCheckActivity::class.java)
            try {
                startActivity(intent)
            } catch (exception: AndroidRuntimeException) {
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    private fun navigateToHMSSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Opens the system app-details page for this package, not for this app.
        intent.data = Uri.fromParts("package", "com.huawei.hwid", null)
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val isAllowPermission = Permission.Location.Background.check(this)
        Timber.d("请求权限：$isAllowPermission")
        // Keeps location updates in step with background permission: start only if stopped and
        // allowed, stop only if running and denied.
        if (!LocationManager.isLocationRunning(this)) {
            if (isAllowPermission) {
                LocationManager.startLocationUpdate(this)
            }
        } else {
            if (!isAllowPermission) {
                LocationManager.stopLocationUpdate(this)
            }
        }
        // The event and icon follow the permission even when the update state did not change.
        if (isAllowPermission) {
            UMengEvent(this, "homepage_keeplocate")
            viewBinding.locationState.setBackgroundResource(R.drawable.writing)
        } else {
            UMengEvent(this, "homepage_finishlocate")
            viewBinding.locationState.setBackgroundResource(R.drawable.stop)
        }

    }


    override fun night() {
        onNightMode(MapStyleResource.format(BaseValueStorage.mapMode))
    }

    override fun day() {
        onDayLightMode(MapStyleResource.format(BaseValueStorage.mapMode))
    }

    override fun onStop() {
        super.onStop()
        viewModel.timerCancel()
    }

    private fun initMapView(savedInstanceState: Bundle?) {
        // The block runs once the map has loaded. overlayManager is lateinit and only assigned
        // here, so reading it before then throws UninitializedPropertyAccessException.
        viewBinding.mapView.createMapWithLifecycle(this, savedInstanceState, this) {
            Timber.tag("MapInit").d("onMapLoaded")
            it.addCameraMoveListener(cameraMoveListener())
            overlayManager = OverlayManagerImp(it, this, this)
            overlayManager.setShowPointWindow(showPointWindowAction())
            overlayManager.setHidePointWindow(hidePointWindowAction())
            tabManager.bindMap(overlayManager)
            initObserver(it)
            // Added only after the map loads; onDestroy removes this same listener instance.
            com.dorrerix.footprint.base.LocationManager.addLocationChangeListener(
                locationChangeListener
            )
            it.addMapOnClickListener(
                mapClickListener()
            )

        }
    }
}

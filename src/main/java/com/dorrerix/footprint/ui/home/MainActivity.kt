package com.dorrerix.footprint.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.calraro.extension.toDateStr
import com.calraro.storage.entity.SportsTypeEntity
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.home.adapter.TopSportsTypeAdapter
import com.dorrerix.footprint.ui.home.tab.TabManager
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.setting.LineStyleResource
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.setting.Message
import com.dorrerix.footprint.ui.setting.SettingChannel
import com.dorrerix.footprint.ui.setting.SettingDialogFragment
import com.dorrerix.footprint.ui.sports.adapter.SportsTypeAdapter
import com.dorrerix.footprint.util.ToastUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.GPSAccuracyMode
import com.dorrerix.footprint.widget.basicinfo.manager.BasicInfoWidgetManager
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.OrientationSensor
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.log.DorrerixLog
import timber.log.Timber

class MainActivity : MapBaseActivity<ActivityMainBinding>() {

    private var backPressedTime: Long = 0L
    internal val viewModel: HomeViewModel by viewModels()
    private val orientationManager = OrientationSensor(this)
    private val sportsTypeAdapter by lazy {
        TopSportsTypeAdapter(this) { sportsType: SportsTypeEntity ->
            selectSportsType = sportsType
        }
    }
    internal val tabManager by lazy {
        TabManager(this, viewBinding, viewModel, sportsTypeAdapter)
    }

    internal val typeAdapter by lazy { SportsTypeAdapter(this) }
    internal var settingFragment: SettingDialogFragment? = null
    private val settingChannel by viewModels<SettingChannel>()
    var lastZoom = -1f
    private val minHeight by lazy { resources.getDimension(R.dimen.dp200) }
    private var maxHeight = 1000f
    internal var editSegment = SegmentInfo()
    private var startY = 0f
    private var startX = 0f
    /**
     * Backed by UserUtil rather than a field. Assigning null is ignored and keeps the saved type.
     */
    private var selectSportsType: SportsTypeEntity?
        get() {
            return UserUtil.currentSportsType
        }
        set(value) {
            value?.apply { UserUtil.saveCurrentSportsType(value) }
        }

    // 记录位置数据
    private var lastLocation: LGLocation? = null
    internal var selectSportsTypeCallBack: ((SportsTypeEntity) -> Unit)? = null
    /**
     * Must be assigned before the location listener fires or onResume runs, since both call it
     * without a check.
     */
    internal lateinit var overlayManager: OverlayManagerImp

    /**
     * Points whose simpleLocation is not legal are dropped before any UI update. Today's footprint
     * data reloads only on the today tab, while LocationManager reports foreground, and when
     * geoTime is more than 5000 past lastUpdatingTodayTime.
     */
    private val locationChangeListener = listener@{ location: LGLocation, time: Long ->
        if (!location.simpleLocation.legal()) {
            return@listener
        }
        Timber.tag("LocationManagerWork")
            .d("onLocationChange: ${location.latitude} ${location.longitude}")
        DorrerixLog.log("首页接收到新定位点")
        viewBinding.run {
            val speed = getCurrentSpeed(location)
            val altitude = viewModel.getAltitude(location.altitude.toInt())
            clCurSportInfo.setCurSpeed(speed)
            clCurSportInfo.setCurAltitude(altitude)
            if (viewModel.isOnTodayTab() && LocationManager.isOnForeground() &&
                (location.geoTime - viewModel.lastUpdatingTodayTime) > 5000
            ) {
                viewModel.getTodayFootData()
            }
            overlayManager.drawOrUpdateMyOverlay(location.toMLatLng(), time)

            // Accuracy bands: (0, 26] is GOOD, (26, 36] is MEDIUM, above 36 is BAD. Zero or
            // negative values, and NaN, fall through to UNKNOWN.
            if (location.horizontalAccuracy > 0 && location.horizontalAccuracy <= 26) {
                gpsAccuracy.showGPSAccuracy(GPSAccuracyMode.GOOD)
            } else if (location.horizontalAccuracy > 26 && location.horizontalAccuracy <= 36) {
                gpsAccuracy.showGPSAccuracy(GPSAccuracyMode.MEDIUM)
            } else if (location.horizontalAccuracy > 36) {
                gpsAccuracy.showGPSAccuracy(GPSAccuracyMode.BAD)
            } else {
                gpsAccuracy.showGPSAccuracy(GPSAccuracyMode.UNKNOWN)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerEventBus()
        // A second press within 2000 ms of the previous one finishes the activity. The timestamp
        // is reset on every press, so each press that only shows the toast starts a new window.
        // The zero check makes the first press always show the toast.
        onBackPressedDispatcher.addCallback(this) {
            if (backPressedTime != 0L && System.currentTimeMillis() - backPressedTime < 2000) {
                finish()
            } else {
                ToastUtil.showToast(this@MainActivity, "再返回一次将退出")
            }
            backPressedTime = System.currentTimeMillis()
        }

        initView()
        initMapView(savedInstanceState)
        UMengEvent(this, "homepage")
        initSystemBars()

        // 更新定位类型
        LocationManager.updateLocationProviderTypeByService(this, lifecycleScope)
    }

    private fun initSystemBars() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }
        // 设置 Activity 的 Window 允许内容延伸到系统栏
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 由窗口绘制系统栏背景，导航栏设为透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        // Bottom system-bar inset becomes padding on both bottom panels. Returning CONSUMED stops
        // the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            // 获取系统栏的 insets
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 根据系统栏 insets 调整布局
            viewBinding.homeBottom.setPadding(
                0,
                0,
                0,
                systemBarsInsets.bottom
            ) // 设置底部内边距
            viewBinding.consSegment.setPadding(0, 0, 0, systemBarsInsets.bottom) // 设置底部内边距
            // 消费 insets
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onResume() {
        super.onResume()

        // Map mode and point and line styles are re-read from storage on each resume, so changes
        // made on other screens take effect on return.
        setMapMode(BaseValueStorage.mapMode)
        settingChannel.emit(Message.Point.ChangeColor(MapStyleResource.defaultColor))
        settingChannel.emit(
            Message.Line.ChangeStyle(
                LineStyleResource.format(BaseValueStorage.lineColor),
                MapStyleResource.solidColorValue
            )
        )
        checkPermission()
        BasicInfoWidgetManager.update(this)
        Timber.d("请求权限：${Permission.Location.Background.check(this)}")
        val isLocationRunning = LocationManager.isLocationRunning(this)
        if (isLocationRunning) {
            UMengEvent(this, "homepage_keeplocate")
            viewBinding.locationState.setBackgroundResource(R.drawable.writing)
        } else {
            UMengEvent(this, "homepage_finishlocate")
            viewBinding.locationState.setBackgroundResource(R.drawable.stop)
        }
        // 一天执行一次更新APP的定位类型
        val lastUpdateDate = BaseValue.get("lastUpdateLocationProviderTypeDate", "")
        // Compared as a yyyy.MM.dd string, so the provider-type refresh runs at most once per
        // calendar day from here. onCreate also refreshes unconditionally, so a launch on a new
        // day can refresh twice.
        val currentDateStr = System.currentTimeMillis().toDateStr("yyyy.MM.dd")
        if (currentDateStr != lastUpdateDate) {
            LocationManager.updateLocationProviderTypeByService(this, lifecycleScope)
            BaseValue.save("lastUpdateLocationProviderTypeDate", currentDateStr)
        }
        viewModel.refreshUserInfo { }
        viewModel.transferVIPInfoDialog(this)
        // Each resume on the today tab drops drawn overlays and the segment selection.
        if (viewModel.isOnTodayTab()) {
            overlayManager.clean()
            viewBinding.segmentList.clearSelect()
        }
        systemDialog()
        // The event layer stays visible until the permission guide has been completed.
        viewBinding.mapEventLayer.setVisible(!BaseValueStorage.completePermissionGuide)
        viewModel.getHomeAD {
            viewBinding.trackInformation.setHomeAD(it)
        }
    }

}

/*
 * Home screen that hosts the map, the date and sports tabs, the side drawer, the sports-type bar
 * and the draggable segment timeline. Almost all map work waits for the map-loaded callback in
 * initMapView, which creates overlayManager, binds it into tabManager, subscribes to the
 * HomeViewModel streams in initObserver and registers the location listener. Each stream is routed
 * into overlayManager drawing or view updates, and theme or style changes arrive as SettingChannel
 * messages. onResume replays point and line style messages into that channel. Because
 * overlayManager is lateinit and assigned only in that callback, code that reaches it earlier
 * depends on the map having loaded. EventBus events, registered in onCreate, re-query data or
 * refresh the login and VIP views.
 */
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
import com.calraro.storage.entity.AlbumPictureEntity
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
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AndroidRuntimeException
import android.view.View
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.permission.PermissionCheckActivity
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.lglocation.helper.RestrictCheckHelper
import com.dorrerix.sdk.common.CommonNetwork
import kotlinx.coroutines.delay
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.graphics.Typeface
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.doIfNotEmpty
import com.calraro.extension.string
import com.calraro.map.updateCameraState
import com.calraro.map.target
import com.calraro.map.zoom
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.IconEnum
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.entity.TripEntity
import com.gyf.immersionbar.ktx.statusBarHeight
import com.dorrerix.base.utils.toColor
import com.dorrerix.base.utils.toast
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.entity.ShareShowModel
import com.dorrerix.footprint.entity.getIcon
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.event.SportStateChangeEvent
import com.dorrerix.footprint.ui.footdata.FootDataActivityRouter
import com.dorrerix.footprint.ui.home.adapter.DialogSportsItemDecoration
import com.dorrerix.footprint.ui.home.adapter.TopSportsItemDecoration
import com.dorrerix.footprint.ui.home.dialog.SingleDateTimeDialog
import com.dorrerix.footprint.ui.personal.InfoActivityRouter
import com.dorrerix.footprint.ui.personal.SettingActivityRouter
import com.dorrerix.footprint.ui.setting.adapter.MapSettingAdapter
import com.dorrerix.footprint.ui.share.ShareActivityRouter
import com.dorrerix.footprint.ui.sports.SportsActivityRouter
import com.dorrerix.footprint.ui.sports.SportsStatisticsActivityRouter
import com.dorrerix.footprint.util.openSKSH
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.FavorableCommentUtil
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.getH5PathString
import com.dorrerix.footprint.util.SystemUtil
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import com.dorrerix.footprint.view.dialog.ContentDialog
import com.dorrerix.footprint.view.dialog.ImportDataDialog
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.lglocation.LocationManagerCallBack
import com.dorrerix.router.getRouterSource
import java.util.Date
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.view.MotionEvent
import com.calraro.map.bearing
import com.calraro.map.duration
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.map.tilt
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setHeight
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.util.FileUtil
import kotlin.math.abs
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.calraro.extension.collectWithLifeCycle
import com.dorrerix.lglocation.extension.safeCollectWithLifeCycle
import com.calraro.extension.timesTampOfDay
import com.calraro.map.MMap
import com.calraro.map.ZoomLevelDistance
import com.calraro.map.updateTilt
import com.dorrerix.lglocation.util.DateUtils
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.view.ChartStyle
import com.dorrerix.footprint.util.todayTime
import androidx.core.view.WindowInsetsControllerCompat
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel.Track
import com.dorrerix.lglocation.view.model.TrackMode
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.dorrerix.base.event.WXLoginEvent
import com.dorrerix.base.utils.isVisible
import com.dorrerix.footprint.event.OpenLoginPageEvent
import com.dorrerix.footprint.event.RefreshVIPInfoEvent
import com.dorrerix.footprint.event.UserInfoChangeEvent
import com.dorrerix.footprint.ui.login.WXLoginActivity
import com.dorrerix.footprint.ui.login.WXLoginActivityRouter
import com.dorrerix.footprint.util.WXLoginFrom
import com.dorrerix.footprint.util.isActivityRunning
import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.graphics.drawable.GradientDrawable
import com.calraro.extension.alpha
import com.dorrerix.footprint.event.AutoStartPermissionFinishEvent
import com.dorrerix.footprint.event.CloseVIPPageEvent
import com.dorrerix.footprint.event.DataEvent
import com.dorrerix.footprint.event.NotifyHomeTopSports
import com.dorrerix.footprint.event.PermissionCompleteEvent
import com.dorrerix.footprint.event.RefreshCurTabEvent
import com.dorrerix.footprint.event.ResetPictureOverlays
import com.dorrerix.footprint.event.SportInfoUpdateEvent
import com.dorrerix.footprint.event.SportTypeUpdateEvent
import com.dorrerix.footprint.event.SportsInfoChangeEvent
import com.dorrerix.footprint.event.TripUpdateEvent
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.toKmH
import com.dorrerix.lglocation.MoveState
import kotlinx.coroutines.Dispatchers

/**
 * Binds ActivityMainBinding through MapBaseActivity. night, day and the four on*Mode overrides are
 * hooks declared by that base class: night and day pick a MapStyleResource from the stored map
 * mode and hand it to the matching on*Mode method. Each on*Mode method restyles both the map and
 * the surrounding chrome.
 */
class MainActivity : MapBaseActivity<ActivityMainBinding>() {

    /**
     * Time of the last back press in epoch milliseconds. 0 means no press has been recorded, so
     * the first press can never finish the activity.
     */
    private var backPressedTime: Long = 0L
    internal val viewModel: HomeViewModel by viewModels()
    /**
     * Reports device azimuth. initObserver registers it with the lifecycle, and each reading
     * rotates the my-location marker through overlayManager.
     */
    private val orientationManager = OrientationSensor(this)
    /**
     * Lazy, so the adapter and its selection callback are built only on first use, after
     * construction. The same instance is handed to tabManager, refilled by bindSportsTypes and
     * re-rendered on every theme change.
     */
    private val sportsTypeAdapter by lazy {
        TopSportsTypeAdapter(this, mainActivitySportsTypeSelected())
    }
    /**
     * Lazy, and first touched by initTab inside initView, which runs after super.onCreate so
     * viewBinding is ready. bindMap is called later, from the map-loaded callback, once
     * overlayManager exists.
     */
    internal val tabManager by lazy {
        TabManager(this, viewBinding, viewModel, sportsTypeAdapter)
    }

    /**
     * Backs the five-column sports-type picker grid, typeList. tvConfirm reads its newType, and
     * handleSportsTypes refreshes it while the picker layout is visible.
     */
    internal val typeAdapter by lazy { SportsTypeAdapter(this) }
    /**
     * Holds the settings dialog from the last tap on the map-style menu entry. It stays null until
     * then, and the theme handler calls refresh on it only when it is set.
     */
    internal var settingFragment: SettingDialogFragment? = null
    /**
     * Activity-scoped view model used as a message channel. onResume emits the point color and
     * line style into it, and initObserver attaches one handler per message kind.
     */
    private val settingChannel by viewModels<SettingChannel>()
    /**
     * -1 marks that no zoom level has been stored yet.
     */
    var lastZoom = -1f
    /**
     * Lowest allowed height of the segment panel in pixels, from the dp200 dimension.
     * scrollTrackPosition also opens the panel at this height.
     */
    private val minHeight by lazy { resources.getDimension(R.dimen.dp200) }
    /**
     * Upper bound for dragging the segment panel. handleTouchEvent recomputes it on every touch as
     * the root height minus the top bar height, so 1000 applies only before the first touch.
     */
    private var maxHeight = 1000f
    internal var editSegment = SegmentInfo()
    /**
     * Raw screen coordinates of the previous touch event. handleTouchEvent overwrites them after
     * every event, so each MOVE delta is measured from the previous event and not from the initial
     * DOWN.
     */
    private var startY = 0f
    private var startX = 0f
    /**
     * Backed entirely by UserUtil rather than a field. The setter ignores null, so assigning null
     * leaves the stored type unchanged and the getter keeps returning it.
     */
    private var selectSportsType: SportsTypeEntity?
        get() {
            return UserUtil.currentSportsType
        }
        set(value) {
            value?.apply { UserUtil.saveCurrentSportsType(value) }
        }

    /**
     * A private property with a custom getter compiles to a JVM method named getSelectSportsType,
     * so without the renamed JVM name this function's signature would clash with it.
     */
    @JvmName("selectSportsTypeOrNull")
    private fun getSelectSportsType() = selectSportsType

    // 记录位置数据
    private var lastLocation: LGLocation? = null
    /**
     * Set by the current-sport card when it opens the type picker. tvConfirm invokes it with the
     * adapter's newType, so the choice goes back to whichever card requested it.
     */
    internal var selectSportsTypeCallBack: ((SportsTypeEntity) -> Unit)? = null
    /**
     * Assigned only in the map-loaded callback of initMapView. Every later use, including
     * onResume, the observers and the EventBus handlers, assumes the map has loaded.
     */
    internal lateinit var overlayManager: OverlayManagerImp

    /**
     * Receives each location fix together with a timestamp. Fixes that fail legal() are dropped.
     * For the rest it updates the current-sport card's speed and altitude, refreshes today's data
     * at most every 5 s, redraws the my-location marker and grades GPS accuracy.
     */
    private val locationChangeListener = listener@{ location: LGLocation, time: Long ->
        if (!location.simpleLocation.legal()) {
            return@listener
        }
        Timber.tag("LocationManagerWork")
            .d("onLocationChange: ${location.latitude} ${location.longitude}")
        DorrerixLog.log("首页接收到新定位点")
        viewBinding.run {
            // getCurrentSpeed also advances lastLocation, so it must run exactly once per fix.
            // Calling it twice would compare a fix with itself.
            val speed = getCurrentSpeed(location)
            val altitude = viewModel.getAltitude(location.altitude.toInt())
            clCurSportInfo.curSpeed = speed
            clCurSportInfo.curAltitude = altitude.toDouble()
            // Throttles today's refresh by fix time. For example, with geoTime 100000 and
            // lastUpdatingTodayTime 96000 the gap is 4000, which is not above 5000, so nothing is
            // fetched. A fix at 101001 would trigger the fetch.
            if (viewModel.isOnTodayTab() && LocationManager.isOnForeground &&
                (location.geoTime - viewModel.lastUpdatingTodayTime) > 5000
            ) {
                viewModel.getTodayFootData()
            }
            overlayManager.drawOrUpdateMyOverlay(location.toMLatLng(), time)

            // Accuracy bands: (0, 26] is GOOD, (26, 36] is MEDIUM and above 36 is BAD. Zero or
            // negative values fall to UNKNOWN. For example, 30 gives MEDIUM and 0 gives UNKNOWN.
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

    /**
     * Order matters here. EventBus registration and the back callback come first. initView builds
     * the tabs and listeners before initMapView, whose asynchronous callback creates
     * overlayManager and starts the observers. The system bars are configured last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerEventBus()
        // Double-press-to-exit: a press within 2000 ms of the previous one finishes the activity,
        // and any other press shows the hint toast. For example, presses at 10000 and 11500 exit,
        // while a press at 13000 after one at 10000 only toasts. The timestamp is refreshed on
        // every press.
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

    /**
     * Draws edge to edge with dark status-bar icons and a transparent navigation bar. The insets
     * listener then pads the bottom bar and the segment panel by the system-bar bottom inset so
     * their content stays above the navigation bar.
     */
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
            // Returning CONSUMED stops the insets from reaching child views, so these two paddings
            // are the only inset handling below the root.
            viewBinding.consSegment.setPadding(0, 0, 0, systemBarsInsets.bottom) // 设置底部内边距
            // 消费 insets
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Runs on every return to the screen. It re-applies the stored map mode and replays the point
     * color and line style through settingChannel so their observers restyle the overlays. It also
     * re-checks permissions and the recording state and, on the today tab, clears overlays and the
     * segment selection.
     */
    override fun onResume() {
        super.onResume()

        setMapMode(BaseValueStorage.mapMode)
        // Emitting here rather than drawing directly lets the same settingChannel handlers used by
        // the settings dialog restyle the overlays.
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
        // The icon reflects whether location updates are running now, which can change while the
        // screen is in the background.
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
        // The date is stored as a yyyy.MM.dd string, so the provider update runs at most once per
        // calendar day on resume. For example, a stored 2020.01.01 and today's 2020.01.02 differ,
        // so it runs and saves the new string. A second resume that day skips it.
        val currentDateStr = System.currentTimeMillis().toDateStr("yyyy.MM.dd")
        if (currentDateStr != lastUpdateDate) {
            LocationManager.updateLocationProviderTypeByService(this, lifecycleScope)
            BaseValue.save("lastUpdateLocationProviderTypeDate", currentDateStr)
        }
        viewModel.refreshUserInfo { }
        viewModel.transferVIPInfoDialog(this)
        // On the today tab the overlays are wiped on resume so the observers can redraw current
        // data from scratch.
        if (viewModel.isOnTodayTab()) {
            overlayManager.clean()
            viewBinding.segmentList.clearSelect()
        }
        systemDialog()
        // The event layer covers the map until the permission guide is complete. Tapping it opens
        // PermissionCheckActivity, and a PermissionCompleteEvent hides it.
        viewBinding.mapEventLayer.setVisible(!BaseValueStorage.completePermissionGuide)
        viewModel.getHomeAD {
            viewBinding.trackInformation.setHomeAD(it)
        }
    }

    /**
     * Shows a popup from CommonNetwork only when a user is logged in. launchSafe runs it in
     * lifecycleScope, so it stops with the activity.
     */
    private fun systemDialog() {
        if (UserUtil.user != null) {
            lifecycleScope.launchSafe {
                CommonNetwork.showPopupDialog(this@MainActivity, jumpMiniCallback, emptyDialogAction)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Delegates pause-time cleanup to the view model. onStop separately cancels its timer.
        viewModel.clean()
    }

    override fun onDestroy() {
        // Removes the listener added in the map-loaded callback. The lambda captures this
        // activity, so leaving it registered would keep the activity reachable after destroy.
        com.dorrerix.footprint.base.LocationManager.removeLocationChangeListener(locationChangeListener)
        super.onDestroy()
        DorrerixLog.log("main服务死掉了！！！！！！！")
    }

    /**
     * Does two things. First it hides the bind prompt and, after a 2 s delay, shows it again only
     * for a user with isBind 0 who is a super VIP. Then, once the permission guide is complete, it
     * shows the red warning bar whenever any required permission or device condition fails.
     */
    private fun checkPermission() {
        //绑定微信
        viewBinding.bindWX.gone()
        // The delayed prompt runs in viewModelScope rather than lifecycleScope, and it returns
        // silently when there is no user after the delay.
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
            // Before the guide is complete the red bar keeps its current visibility and gets no
            // click listener here; the map event layer covers that case.
            return
        }

        //后台定位
        val isAllowPermission = Permission.Location.Background.check(this)
        // These are independent checks, all evaluated before the decision below. Any single false
        // value shows the red bar.
        val hasPreciseLocation = Permission.Location.Precise.check(this)
        val isIgnoreIgnoringBatteries = Permission.IgnoreSaveBattery.checkPermission(this)
        val notify = Permission.Notify.check(this)
        val gpsOpen = Permission.Location.Gps.check(this)
        // A device counts as special if it is restricted outright, or if it is sleeping on a model
        // listed for sleep restrictions, or if it is in the background on a model listed for
        // background restrictions.
        val isSpecialDevice = RestrictCheckHelper.isRestricted ||
                ((RestrictCheckHelper.isSleep && RestrictCheckHelper.isSleepModels()) ||
                        (RestrictCheckHelper.isBackGround && RestrictCheckHelper.isBackgroundModels()))
        if (isSpecialDevice || !isAllowPermission || !hasPreciseLocation ||
            !isIgnoreIgnoringBatteries || !notify || !gpsOpen
        ) {
            viewBinding.redBar.visibility = View.VISIBLE
        } else {
            viewBinding.redBar.visibility = View.GONE
        }
        // If startActivity throws AndroidRuntimeException, the launch is retried with
        // FLAG_ACTIVITY_NEW_TASK. The same fallback is repeated for backgroundGuide and
        // mapEventLayer.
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
        intent.data = Uri.fromParts("package", "com.huawei.hwid", null)
        startActivity(intent)
    }

    /**
     * Keeps location updates in step with the background-location grant: it starts them when the
     * grant is present and they are not running, and stops them when the grant is missing and they
     * are running. The icon then follows the grant itself, not the running state.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val isAllowPermission = Permission.Location.Background.check(this)
        Timber.d("请求权限：$isAllowPermission")
        if (!LocationManager.isLocationRunning(this)) {
            if (isAllowPermission) {
                LocationManager.startLocationUpdate(this)
            }
        } else {
            if (!isAllowPermission) {
                LocationManager.stopLocationUpdate(this)
            }
        }
        if (isAllowPermission) {
            UMengEvent(this, "homepage_keeplocate")
            viewBinding.locationState.setBackgroundResource(R.drawable.writing)
        } else {
            UMengEvent(this, "homepage_finishlocate")
            viewBinding.locationState.setBackgroundResource(R.drawable.stop)
        }

    }


    /**
     * night and day both read BaseValueStorage.mapMode at call time, so the chosen style always
     * matches the mode stored most recently.
     */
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

    /**
     * All map-dependent setup happens inside the loaded callback. overlayManager must exist before
     * bindMap and initObserver, because their collectors may draw immediately. The location
     * listener is added only after that, so fixes never reach an uninitialized overlayManager.
     */
    private fun initMapView(savedInstanceState: Bundle?) {
        viewBinding.mapView.createMapWithLifecycle(this, savedInstanceState, this) {
            Timber.tag("MapInit").d("onMapLoaded")
            it.addCameraMoveListener(cameraMoveListener())
            // Every later use of overlayManager relies on this assignment, and it happens only
            // once per map load.
            overlayManager = OverlayManagerImp(it, this, this)
            overlayManager.showPointWindow = showPointWindowAction()
            overlayManager.hidePointWindow = hidePointWindowAction()
            tabManager.bindMap(overlayManager)
            initObserver(it)
            com.dorrerix.footprint.base.LocationManager.addLocationChangeListener(
                locationChangeListener
            )
            it.addMapOnClickListener(
                mapClickListener()
            )

        }
    }

    /**
     * Each helper builds a new handler object per call. The handlers receive the activity, so they
     * act on its current fields rather than on copies.
     */
    private fun weChatBindClick() = WxLoginClickHandler(this)

    private fun cameraMoveListener() = MapCameraMoveListener(this, viewBinding.mapView.map)

    private fun showPointWindowAction() = LocationSelectHandler(this)

    private fun hidePointWindowAction() = PointWindowHider(this)

    private fun mapClickListener() = MapClickHandler(this)

    /**
     * Wires every static view of the screen. It runs from onCreate before the map exists, so the
     * click handlers here reach overlayManager only when tapped, after the map has loaded.
     */
    private fun initView() {
        // The import prompt shows at most once, because the flag is cleared right after show,
        // whatever the user then picks.
        if (BaseValueStorage.showImportDialog) {
            ImportDataDialog(
                this,
                {
                    UMengEvent(this@MainActivity, "homepage_albumPopupWindow","import")
                    FootDataActivityRouter.launch(this@MainActivity.getRouterSource())
                    it.dismiss()
                },
                {
                    UMengEvent(this@MainActivity, "homepage_albumPopupWindow","close")
                    it.dismiss()
                }
            ).show()
            BaseValueStorage.showImportDialog = false
        }
        val binding = viewBinding
        val context = this
        // 日期查询添加下划线

        binding.queryDate.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Must run after viewBinding is ready and before the map loads. The tabs exist first and
        // receive the map later through bindMap.
        tabManager.initTab()

        if (SystemUtil.isVivo()) {
            binding.tvWidgetName.text = "小组件"
        }
        FavorableCommentUtil.showFavorableCommentDialog(context)
        // 初始化顶部视图  状态栏高度 设置
        binding.topBar.setPadding(
            0, statusBarHeight,
            0,
            resources.getDimension(R.dimen.dp12).toInt()
        )
        // Shows a count of 0 until pointsCounts emits. updatePointsCount then rebuilds the same
        // text, with the number at 18dp instead of the 20dp used here.
        binding.pointsCount.text = buildSpannedString {
            append("共记录")
            inSpans(
                ForegroundColorSpan("#FF24D6CC".toColor()),
                AbsoluteSizeSpan(20.getRoundDp()),
                TypefaceSpan(Typeface.create(ResourcesCompat.getFont(context, R.font.akrobat_extrabold), Typeface.NORMAL))
            ) {
                append(" 0 ")
            }
            append("个足迹点")
        }
        // Only Point and Line change the track information panel; any other overlay mode leaves
        // its default layout.
        when (OverlayMode.format(BaseValueStorage.overlayMode)) {
            OverlayMode.Point -> {
                binding.trackInformation.onPointMode()
            }
            OverlayMode.Line -> {
                binding.trackInformation.onLineMode()
            }
            else -> {}
        }
        binding.sportsIcon.setImageResource(getIcon(IconEnum.Walk))
        // 初始化悬浮菜单
        binding.floatingMenu.init(
            // 分享
            {

                // The share entry fills the shared config in one of two ways. On the overview tab
                // it uses the query range, altitude and overview overlay mode with the Life type.
                // On any other tab it uses the selected day with the Day type. isLimit records
                // whether that mode is Line.
                MapStyleResource.shareMapIsDark = MapStyleResource.isDark(BaseValueStorage.mapMode)

                val shareConfig = ShareSettingEntity.getLocalConfig()

                // 足迹总览时分享
                val isLimit = if (viewModel.isOnOverViewTab()) {
                    // 设置时间范围
                    shareConfig.date = viewModel.datePair
                    // 海拔信息
                    shareConfig.altitude = viewModel.queryDateState.value.altitude
                    // 设置分享类型
                    shareConfig.settingType = ShareSettingType.Life.value
                    val overlayMode = ShareShowModel.localToShare(BaseValueStorage.overlayTabMode)
                    shareConfig.showModel = overlayMode
                    BaseValueStorage.overlayTabMode == OverlayMode.Line.value
                } else {
                    // 设置时间范围
                    shareConfig.date = Pair(
                        viewModel.lastSelectTime!!.date,
                        viewModel.lastSelectTime!!.date + 86400000 - 1000
                    )
                    shareConfig.settingType = ShareSettingType.Day.value
                    val overlayMode = ShareShowModel.localToShare(BaseValueStorage.overlayMode)
                    shareConfig.showModel = overlayMode
                    BaseValueStorage.overlayMode == OverlayMode.Line.value
                }

                val time = viewModel.datePair
                // 604800000 ms is 7 days. Ranges of 7 days or more always hide still points;
                // shorter ranges hide them unless Line mode is active. For example, 3 days in Line
                // mode gives isLimit true, so isHideStill is false.
                val isBigScale = (time.second - time.first) >= 604800000L
                MapSettingAdapter.isHideStill = if (isBigScale) true else !isLimit
                ShareActivityRouter.launch(
                    getRouterSource(),
                    shareConfig,
                    binding.mapView.map.zoom,
                    binding.mapView.map.center
                )
            },
            // 底图设置弹窗
            {
                val isOverview = viewModel.isOnOverViewTab()
                // Still points are hidden in the settings list on the overview tab, or whenever
                // the day overlay mode is not Line.
                MapSettingAdapter.isHideStill = isOverview || BaseValueStorage.overlayMode != OverlayMode.Line.value
                settingFragment = SettingDialogFragment.show(
                    supportFragmentManager,
                    viewModel.isOnOverViewTab(),
                    isOverview
                )
            },
            // 定位到我的位置
            {
                // The flag passed in selects hiding: true hides the my-location marker, while
                // false shows it and, when a last fix exists, centers the camera on it. With no
                // fix yet, the marker is shown and the camera stays where it is.
                if (it) {
                    overlayManager.hideMyLocation()
                } else {
                    overlayManager.showMyLocation()
                    com.dorrerix.footprint.base.LocationManager.mLocation?.let { location ->
                        // 移动相机至我的位置
                        binding.mapView.map.updateCameraState {
                            target(location.latitude, location.longitude)
                        }
                    }
                }
            },
            {
                viewModel.run {
                    // return@init leaves only this lambda, so the play action does nothing while
                    // the tab list is empty.
                    if (tabList.value.isEmpty()) return@init
                    tabList.value.doIfNotEmpty {
                        PlayTabClick(this@MainActivity)(it)
                    }
                }
            },
            // 保存旅程
            {
                val pair = viewModel.datePair
                val startTime = pair.first
                val endTime = pair.second
                // 2592000000 ms is 30 days. For example, a 31-day range of 2678400000 ms is
                // rejected with a toast, while exactly 30 days is accepted.
                if (endTime - startTime > 2592000000L) {
                    toast("可保存旅程的时间最多为30天")
                    return@init
                }
                val trip = TripEntity().apply {
                    this.startTime = startTime
                    this.endTime = endTime
                    // A null distance in the view model is saved as 0. The distance text is
                    // updated before the snapshot so the captured thumbnail shows it.
                    distance =viewModel.sumDistance.value ?: 0L
                    createTime = (Date()).time
                }
                viewBinding.tvDistance.text = trip.distance.toString()
                // The snapshot is asynchronous; the trip is handed on only with the bitmap, inside
                // SaveTripThumbnailCallback.
                viewBinding.mapView.map.snapshot { bitmap ->
                    SaveTripThumbnailCallback(this@MainActivity, trip)(bitmap)
                }
            }
        )
        binding.homeMenu.setSafeOnClickListener {
            UMengEvent(this, "homepage_menu")
            // Opening the drawer first clears any selected track line, panel and highlighted
            // points. Closing it does not.
            if (binding.homeDrawerLayout.isDrawerOpen(binding.sideLayout)) {
                binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
            } else {
                clearTrackLine()
                binding.homeDrawerLayout.openDrawer(binding.sideLayout)
            }
        }
        // 记录状态
        binding.locationState.setSafeOnClickListener {
            UMengEvent(this,"ClickToStop")
            // While recording, the tap only asks for confirmation, and TurnOffRecordingClick
            // performs the stop. When not recording, it starts location updates, sets both
            // recording flags and resets the restriction exception status.
            if(LocationManager.isLocationRunning(this)) {
                ContentCommonDialog(
                    this,
                    titleStr = FootPrintApplication.instance.string(R.string.mainactivity_locationState_dialog_title),
                    contentStr = FootPrintApplication.instance.string(R.string.mainactivity_locationState_dialog_content),
                    leftClick = DismissContentCommonDialog,
                    rightClick = TurnOffRecordingClick(this@MainActivity)
                ).show()
            } else {
                UMengEvent(this,"TurnOn")
                LocationManager.startLocationUpdate(this)
                // LocationDataBase.isRecording is also what onStart checks before restarting
                // updates, so setting it here keeps recording on across later starts.
                LocationDataBase.isRecording = true
                LocationManagerCallBack.recordState = true
                RestrictCheckHelper.resetExceptionStatus()
                viewBinding.locationState.setBackgroundResource(R.drawable.writing)
                toast("开始记录定位",Gravity.CENTER)
            }
        }

        // Each drawer entry closes the drawer before delegating to its click object, so the drawer
        // is gone when the next page opens.
        binding.lnData.setSafeOnClickListener {
            binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
            FootDataClick(binding)(it)
        }
        binding.lnAddress.setSafeOnClickListener {
            binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
            OpenAddressClick(binding)(it)
        }
        // 跳转小红书
        binding.jumpXiaohongshu.setSafeOnClickListener{
            WebViewActivityRouter.launch(
                getRouterSource(),
                "https://www.xiaohongshu.com/user/profile/000000000000000000000000?xhsshare=CopyLink&appuid=000000000000000000000000&apptime=0")
        }
        // 跳转寻友神器
        binding.locationWithFriend.setSafeOnClickListener{
            openSKSH()
        }

        binding.lnMore.setSafeOnClickListener {
            binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
            OpenMoreClick(binding)(it)
        }

        // The two data-clearing entries are visible only in debug builds. The first passes (true,
        // false) and the second (false, true) to clearSportInfo.
        binding.lnClearSport.setVisible(BaseValue.isDebug())
        binding.lnClearSport.setSafeOnClickListener{
            viewModel.clearSportInfo(true, false)
            toast("清理运动数据")
        }
        binding.lnClearAll.setVisible(BaseValue.isDebug())
        binding.lnClearAll.setSafeOnClickListener{
            viewModel.clearSportInfo(false, true)
            toast("清理所有数据")
        }

        binding.backgroundGuide.setSafeOnClickListener{
            val intent = Intent(this, PermissionCheckActivity::class.java)
            //防止报错：Calling startActivity() from outside of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag
            try {
                startActivity(intent)
            } catch (e: AndroidRuntimeException) {
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        binding.settingWidget.setSafeOnClickListener {
            binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
            OpenWidgetSettingClick(binding)(it)
        }
        // Replaces the Walk icon set earlier with the stored sports type's icon when one exists.
        getSelectSportsType()?.let {
            binding.sportsIcon.setImageResource(it.resIcon())
        }

        binding.sportsTypeList.apply {
            layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_enter_left)
            addItemDecoration(TopSportsItemDecoration(resources.getDimension(R.dimen.dp9).toInt()))
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            adapter = sportsTypeAdapter
        }

        initSports()

        binding.sportsStatistics.setSafeOnClickListener {
            getSelectSportsType()?.let {
                UMengEvent(this, "sport-stats")
                SportsStatisticsActivityRouter.launch(binding.sportsStatistics.getRouterSource(), it)
            }
        }

        binding.startSportBtn.setSafeOnClickListener {
            // With location updates stopped, starting a sport first goes through a dialog whose
            // confirm is handled by ConfirmLocationDialogClick. Otherwise confirmStart runs at
            // once.
            if (!LocationManager.isLocationRunning(this)) {
                ContentDialog(
                    this,
                    FootPrintApplication.instance.string(R.string.mainactivity_startSportBtn_dialog_content),
                    leftClick = DismissContentDialog,
                    rightClick = ConfirmLocationDialogClick(this, binding)
                ).show()
            } else {
                confirmStart(binding)
            }
        }

        binding.queryDate.setOnClickListener {
            // 开始日期选择
            tabManager.showDatePicker()
        }
        // 点击跳转至个人信息
        binding.llHead.setSafeOnClickListener {
            // Does nothing without a user. A user with isBind 0 is sent to wxLogin; any other user
            // opens the personal info page.
            val userEntity = UserUtil.getUser()
            userEntity?.let {
                if (it.isBind == 0){
                    // 用户未登陆
                    UserUtil.wxLogin()
                } else {
                    InfoActivityRouter.launch(getRouterSource())
                }
            }
        }
        // 点击跳转至设置页面
        binding.ivSetting.setSafeOnClickListener {
            SettingActivityRouter.launch(getRouterSource())
        }
        // 点击跳转对应的h5页面
        binding.llVip.setSafeOnClickListener {
            WebViewActivityRouter.launch(getRouterSource(), getH5PathString(H5Constants.h5_VIP_CENTER,"entrance"))
        }

        binding.consMask.setSafeOnClickListener {
            WebViewActivityRouter.launch(getRouterSource(), getH5PathString(H5Constants.h5_VIP_CENTER,"Trajectorydetails"))
        }

        initSegmentView()
        binding.typeList.apply {
            // Five columns; the item decoration adds 10dp of spacing both ways.
            layoutManager = GridLayoutManager(this.context, 5).apply {
                orientation = RecyclerView.VERTICAL
            }
            addItemDecoration(
                DialogSportsItemDecoration(
                    resources.getDimension(R.dimen.dp10).toInt(),
                    resources.getDimension(R.dimen.dp10).toInt()
                )
            )
            adapter = typeAdapter
        }

        // Fades the picker out over 200 ms, and TypeListAnimatorListener acts on the layout once
        // the fade ends. tvConfirm instead hides it at once, with no fade.
        binding.tvDismiss.setSafeOnClickListener {
            ObjectAnimator.ofFloat(binding.typeListLayout, "alpha", 1f, 0f).apply {
                duration = 200L
                addListener(TypeListAnimatorListener(this@MainActivity))
                start()
            }
        }
        binding.tvConfirm.setSafeOnClickListener {
            binding.typeListLayout.gone()
            // No callback runs when the adapter has no new type, so confirming without a selection
            // only closes the picker.
            typeAdapter.newType?.apply {
                selectSportsTypeCallBack?.invoke(this)
            }
        }

        binding.clCurSportInfo.apply {
            // Opening the picker stores the caller's callback, seeds the adapter with the selected
            // tabs and the current type, requests the used types, then fades the layout in over
            // 200 ms.
            selectSportType = { sportsType, callBack ->
                selectSportsTypeCallBack = callBack
                typeAdapter.initData(viewModel.selectedSportsTabs.value, sportsType)
                viewModel.getUsedSportTypes()
                binding.typeListLayout.visible()
                ObjectAnimator.ofFloat(binding.typeListLayout, "alpha", 0f, 1f).apply {
                    duration = 200L
                    start()
                }
            }
            // The card supplies dates; the dialog takes milliseconds, and MillisToDateCallback
            // converts the chosen value back for the card's callback.
            selectSportTime = { initTime, minTime, maxTime, callBack ->
                SingleDateTimeDialog.show(
                    supportFragmentManager,
                    initTime.time,
                    minTime.time,
                    maxTime.time,
                    MillisToDateCallback(callBack)
                )
            }
        }
    }

    /**
     * Does nothing when no sports type is stored. Otherwise it records the start time, flag and
     * type in BaseValueStorage before posting SportStateChangeEvent and opening the sports page,
     * so every listener reads the new state.
     */
    internal fun confirmStart(binding: ActivityMainBinding) {
        getSelectSportsType()?.let {
            UMengEvent(this@MainActivity, "sport-start", mapOf("path" to IconEnum.getOldIconName(it.type)))
            // Scrolls the tab bar to the today tab so the home screen shows today when the user
            // comes back.
            viewBinding.homeTabLayout.smoothScrollToPosition(TabManager.TodayTabPosition)
            BaseValueStorage.homeStartSportDate = Date()
            BaseValueStorage.homeStartSport = true
            BaseValueStorage.selectedSportType = it
            EventBus.getDefault().post(SportStateChangeEvent())
            SportsActivityRouter.launch(binding.startSportBtn.getRouterSource())
            overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim)
        }
    }

    private fun initSegmentView() {
        // Builds the timeline item listener once and stores it on the view model. Each item action
        // routes to a thin wrapper below, and isShowVip reports whether the current user is a
        // super VIP, or false with no user.
        viewModel.timeLineItemClickListener = {
            onClick { showSelectTrackLine(it) }
            editTrack { updateTrackDes(it) }
            deleteTrack { this@MainActivity.deleteTrack(it) }
            shareTrack { shareSegment(it) }
            mergePreTrack { mergeTrackWithPre(it) }
            mergeNextTrack { mergeTrackWithNext(it) }
            isShowVip {
                UserUtil.getUser()?.let { user -> VIPUtil.isSuperVIP(user.vipInfoList) } ?: false
            }
        }
        with(viewBinding) {
            // Dismissing the timeline clears the selected track, then fits the camera to the
            // current day's points. The padding keeps them clear of the top bar and the segment
            // panel: 150 px on the sides, top bar + 150 at the top and panel + 200 at the bottom.
            dismiss.setSafeOnClickListener {
                clearTrackLine()
                if (viewModel.currentDaysPoints.isNotEmpty()) {
                    viewBinding.mapView.map.updateCameraState {
                        points(viewModel.currentDaysPoints.map { it.toMLatLng() })
                            .padding(
                                150, // 左边距
                                viewBinding.topBar.height + 150, // 上边距  + top bar 的高度
                                150, // 右边距
                                200 + viewBinding.consSegment.height // 下边距 + 底部 bar 的高度
                            )
                        duration(500L)
                    }
                    // A separate update that levels the camera, with bearing and tilt both 0,
                    // after the fit.
                    viewBinding.mapView.map.updateCameraState {
                        bearing(0f)
                        tilt(0f)
                    }
                }
            }
            viewModel.timeLineItemClickListener?.let {
                segmentList.setAdapterListener(it)
            }
            // Drags on the time header are forwarded to handleTouchEvent, which resizes the panel.
            timeLayout.setTouchEvent { handleTouchEvent(it) }
        }
        viewBinding.mapEventLayer.setSafeOnClickListener {
            val context: Context = this
            val intent = Intent(context, PermissionCheckActivity::class.java)
            try {
                context.startActivity(intent)
            } catch (e: AndroidRuntimeException) {
                // Starting from a non-activity context requires a new task
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    private fun showSelectTrackLine(info: SegmentInfo) = SegmentInfoClickHandler(this)(info)

    private fun updateTrackDes(segment: SegmentInfo) = SegmentSelectHandler(this)(segment)

    private fun deleteTrack(segment: SegmentInfo) = DeleteSegmentRequest(this)(segment)

    private fun shareSegment(segment: SegmentInfo) = ShareSegmentHandler(this)(segment)

    private fun mergeTrackWithPre(segment: SegmentInfo) = MergeWithEarlierSegment(this)(segment)

    private fun mergeTrackWithNext(segment: SegmentInfo) = MergeWithLaterSegment(this)(segment)

    /**
     * Hides the panel in the normal constraint set as well as on the view. Updating only the view
     * would let the next application of that constraint set bring the panel back.
     */
    fun clearTrackLine() {
        with(viewBinding) {
            homeLayout.getConstraintSet(R.id.normal).setVisibility(R.id.cons_segment, View.INVISIBLE)
            consSegment.inVisible()
            segmentList.clearSelect()
            overlayManager.clearPointsAndCircle()
        }
    }

    /**
     * A vertical drag resizes the segment panel, and lifting the finger refits the camera to the
     * selected track. Each MOVE subtracts the vertical delta from the current height. For example,
     * a height of 600 with dy of -40 (dragging up) gives 640. The result is applied only inside
     * [minHeight, maxHeight], otherwise the move is ignored.
     */
    fun handleTouchEvent(event: MotionEvent) {
        val rawX = event.rawX
        val rawY = event.rawY
        maxHeight = viewBinding.root.height.toFloat() - viewBinding.topBar.height
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = rawX
                startY = rawY
            }
            MotionEvent.ACTION_UP -> {
                if (overlayManager.lastSelectTrack != null) {
                    viewBinding.mapView.map.updateCameraState {
                        points(overlayManager.lastSelectTrack!!.points.map { it.toMLatLng() })
                            .padding(
                                150,
                                viewBinding.topBar.height,
                                150,
                                viewBinding.consSegment.height + 200
                            )
                        duration(500L)
                    }
                    viewBinding.mapView.map.updateCameraState {
                        bearing(0f)
                        tilt(0f)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = (rawY - startY).toInt()
                val dx = (rawX - startX).toInt()
                // Only vertical drags resize the segment panel
                if (abs(dy) > abs(dx)) {
                    val newHeight = viewBinding.consSegment.height - dy
                    val height = newHeight.toFloat()
                    // Both the constraint set and the view get the new height, for the same reason
                    // as in clearTrackLine.
                    if (height >= minHeight && height <= maxHeight) {
                        viewBinding.homeLayout.getConstraintSet(R.id.normal)
                            .constrainHeight(R.id.cons_segment, newHeight)
                        viewBinding.consSegment.setHeight(newHeight)
                    }
                }
            }
        }
        // Updated after every event, so the next MOVE delta is incremental.
        startX = rawX
        startY = rawY
    }

    /**
     * Refreshes the drawer's user block. The selected state of four views marks a super VIP. Bound
     * users (isBind 1) get their avatar drawn at once and again after the download finishes;
     * others see the login prompt. The my-location marker picture is refreshed last, so this needs
     * overlayManager.
     */
    fun updateVIPInfo(isDownload: Boolean = false) {
        with(viewBinding) {
            UserUtil.getUser()?.let { user ->
                val superVIP = VIPUtil.isSuperVIP(user.vipInfoList)
                llVip.isSelected = superVIP
                ivVipLogo.isSelected = superVIP
                tvVipDescribe.isSelected = superVIP
                tvSeeBackground.isSelected = superVIP
                clCurSportInfo.updateVipState()
                tvName.text = user.wxNickname
                tvVipDescribe.text = VIPTypeEnum.getVIPDescribe(user.vipInfoList)
                if (user.isBind == 1) {
                    val context: Context = this@MainActivity
                    FileUtil.displayImageCircle(context, ivAvatar)
                    FileUtil.downloadImageWithGlide(context, user.avatarUrl) {
                        FileUtil.displayImageCircle(this@MainActivity, ivAvatar)
                    }
                    tvWxLogin.gone()
                } else {
                    tvWxLogin.visible()
                }
            }
        }
        overlayManager.changeMyOverlayPic()
    }

    /**
     * If every sports type shares one color, each color is reset from its icon and saved. A
     * single-item list also has one distinct color, so it is always reset; an empty list is
     * skipped because its distinct count is 0. Used types are requested afterwards and the top bar
     * re-rendered.
     */
    private fun initSports() {
        viewModel.getSportTypes()
        viewModel.sportsTypes.observe(this) { list ->
            // All types sharing one color: restore each type's color from its icon
            if (list.distinctBy { it.color }.size == 1) {
                for (i in list.indices) {
                    list[i].color = IconEnum.formatValue(list[i].icon).color
                    viewModel.updateSportsItem(list[i], list[i].title)
                }
            }
            viewModel.getUsedSportTypes()
            sportsTypeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs once per map load. Every subscription is tied to this activity's lifecycle, and
     * handlers receive the loaded map where they draw or move the camera.
     */
    private fun initObserver(map: MMap) {
        viewModel.tabList.collectWithLifeCycle(this) {
            Timber.tag("刷新列表").d("observe ${it.size}")
            tabManager.submit(it)
        }

        // On the overview tab every new query range clears the overlays and re-queries all points.
        // The label shows times only when both ends fall on the same day: for example 2020.01.01
        // 08:00-2020.01.01 18:00 with times, but 2020.01.01-2020.01.03 without.
        viewModel.queryDateState.collectWithLifeCycle(this) {
            Timber.tag("queryDateState").d("collectWithLifeCycle:$it")
            if (viewModel.isOnOverViewTab) {
                overlayManager.clean()
                viewModel.queryAllPoints()
            }
            val start = timesTampOfDay(it.range.first.year, it.range.first.month, it.range.first.day, it.range.first.hour, it.range.first.minute)
            val end = timesTampOfDay(it.range.second.year, it.range.second.month, it.range.second.day, it.range.second.hour, it.range.second.minute)
            val sameDay = DateUtils.isSameDay(start, end)
            viewBinding.queryDate.text = "${start.toDateStr(if (sameDay) "yyyy.MM.dd HH:mm" else "yyyy.MM.dd")}-${end.toDateStr(if (sameDay) "yyyy.MM.dd HH:mm" else "yyyy.MM.dd")}"
            // A selected trip keeps the trip header in place of the point count across query
            // changes.
            if (viewModel.lastSelectTrip != null) {//如果当前出于行程视图 则更新行程视图信息
                showTripView()
            } else {
                viewBinding.clTrip.gone()
                viewBinding.pointsCount.visible()
            }
        }

        viewModel.sumDistance.observe(this) {
            handleDistance(this, it)
        }

        viewModel.trackInformation.collectWithLifeCycle(this) {
            viewBinding.trackInformation.showTrackInformation(it)
        }

        viewModel.footData.collectWithLifeCycle(this) {
            Timber.tag("footData").d("collectWithLifeCycle")
            // Chooses by the day overlay mode, not the overview tab mode. Fog and any other mode
            // draw nothing from footData.
            when (OverlayMode.format(BaseValueStorage.overlayMode)) {
                OverlayMode.Line -> {
                    onLineMode(map, it.tracks.tracks)
                }
                OverlayMode.Point -> {
                    onPointMode(map, it.points.points)
                }
                else -> Unit
            }
        }

        viewModel.allPoints.observe(this) {
            handlePoints(this, it)
        }

        viewModel.drawFinish.observe(this) {
            handleMapFinish(this, map, it)
        }

        viewModel.albumEntityList.observe(this) {
            handlePictures(this, map, it)
        }

        viewModel.allPicturePoints.observe(this) {
            handlePicturePoints(this, it)
        }

        viewModel.pointsCounts.safeCollectWithLifeCycle(this) {
            updatePointsCount(it)
        }

        viewModel.selectedSportsTabs.observe(this) {
            handleSportsTypes(this, it)
        }

        viewModel.sportsTracks.observe(this) {
            handleSegments(this, map, it)
        }

        viewModel.sumMileage.observe(this) {
            handleMileage(this, it)
        }

        viewModel.segmentInfos.observe(this) {
            handleTracks(this, it)
        }

        // Only the azimuth is used; the other two sensor values are ignored.
        orientationManager.registerChangeWithLifecycle(this) { azimuth: Float, _: Float, _: Float ->
            //传感器方向改变的时候 更改定位小蓝点方向
            overlayManager.changeMyOverlayDirection(azimuth)
        }

        // The handlers are positional, so their order must match the parameters of
        // SettingChannel.observe. The short inline notes name each slot. Two of the slots are
        // observer objects and the rest are lambdas.
        settingChannel.observe(this,
            OverlayModeObserver(map, this@MainActivity),
            {
                setMapMode(it.value)
            },
            { _: Int, value: Float ->//point大小
                overlayManager.changePointSize(value)
            },
            { color: Int, _: Float -> //点颜色
                overlayManager.changePointColor(color)
            },
            { lineWidth: Float ->
                overlayManager.changeLineWidth(lineWidth)
            },
            { style: LineStyleResource, color: Int ->

                Timber.tag("改变线段颜色").d("$style ${BaseValueStorage.lineColor}")
                changeLineStyleAndColor(style, color)
            },
            BackgroundColorObserver(map),
            PoiVisibilityObserver(map, this@MainActivity),
            { _: Boolean ->
                if (BaseValueStorage.showPicture && Permission.AlbumRead.check(this@MainActivity)) {
                    // Reached only when the picture setting is on and album-read permission is
                    // granted. The clustering distance comes from the current whole zoom level,
                    // and nothing is drawn until albumEntityList has a value.
                    UMengEvent(this@MainActivity, "set_pageshow", mapOf("showpicture" to "on"))
                    //显示图片
                    val distance = ZoomLevelDistance.getDistance(map.zoom.toInt())
                    if (viewModel.albumEntityList.value != null) {
                        overlayManager.drawPictureOverlay(viewModel.albumEntityList.value!!, this@MainActivity.getRouterSource(), distance)
                    }
                } else {
                    //不显示图片
                    UMengEvent(this@MainActivity, "set_pageshow", mapOf("showpicture" to "off"))
                    overlayManager.hideAllPictureOverlay()
                }
            },//是否显示图片
            { _: Boolean ->
                //显示图片位置
                val info = viewModel.trackInformation.value
                // Toggling picture points changes the displayed totals in place. On, the picture
                // point count is added to info.pointNum and the count becomes countAll. Off, it is
                // subtracted and the count becomes countAll - picCount. Both give 0 when no
                // picture points are loaded. The edited info is then shown again.
                val count: Int
                if (BaseValueStorage.showPictureLocation) {
                    //点击了显示打点，则显示自动打点
                    UMengEvent(this@MainActivity, "set_pageshow", mapOf("showpicturepoint" to "on"))
                    count = viewModel.allPicturePoints.value?.let {
                        info.pointNum += it.size
                        viewModel.countAll
                    } ?: 0
                } else {
                    //取消了自动打点
                    UMengEvent(this@MainActivity, "set_pageshow", mapOf("showpicturepoint" to "off"))
                    count = viewModel.allPicturePoints.value?.let {
                        info.pointNum -= it.size
                        viewModel.countAll - viewModel.picCount
                    } ?: 0
                }

                viewBinding.trackInformation.showTrackInformation(info)
                updatePointsCount(count)
                // In overview fog mode, picture points go through the fog-specific status update
                // and the plain ones are hidden. Every other case simply follows the setting.
                if (viewModel.isOnOverViewTab) {
                    if (BaseValueStorage.overlayTabMode == OverlayMode.Fog.value) {
                        overlayManager.changeFogPicPointsStatus(viewBinding)
                        overlayManager.setPicPointsStatus(false)
                    } else {
                        overlayManager.setPicPointsStatus(BaseValueStorage.showPictureLocation)
                    }
                } else {
                    overlayManager.setPicPointsStatus(BaseValueStorage.showPictureLocation)
                }
            },
            { _: Boolean ->
                overlayManager.changeStayNumberVisible(BaseValueStorage.showStayNumber)
            },
            { _: Boolean ->
                viewBinding.mapView.map.enabledBuildings(OverlayMode.isShow3D())
                // Switching 3D on turns on buildings and sets tilt to -30; switching off sets tilt
                // back to 0.
                viewBinding.mapView.map.updateTilt(if (OverlayMode.isShow3D()) -30f else 0f)
            },
            { _: Boolean ->
                overlayManager.changeMyOverlayPic()
            },
            { _: Boolean ->
                val isActivityTrip = viewModel.segmentInfos.value?.any { it.type == SegmentInfo.TYPE.ACTIVITY.type } == true
                overlayManager.changeStartEndVisible(BaseValueStorage.showStartAndEnd && isActivityTrip)
            },
            { color: Int, density: Float ->
                viewBinding.fogView.changeFogColorOrAlpha(color, density)
            },
            {
                // A theme change re-applies that theme's defaults for the mode currently on
                // screen, which is the overview tab mode on that tab and the day overlay mode
                // elsewhere. The new values are also stored, so later reads match what is drawn.
                when (OverlayMode.format(if (viewModel.isOnOverViewTab) BaseValueStorage.overlayTabMode else BaseValueStorage.overlayMode)) {
                    OverlayMode.Line -> {
                        val style = MapStyleResource.format(it)
                        val width = style.segmentWidth
                        val colorStyle = LineStyleResource.format(BaseValueStorage.lineColor)

                        // Only a global solid line color follows the theme. Other line styles keep
                        // their colors, but the theme's width always applies.
                        if (colorStyle == LineStyleResource.SolidColor) {//如果当前颜色全局是单色，则地图切换主题应该切换颜色
                            val color = style.solidColor
                            MapStyleResource.emitSolidColor(color)
                            changeLineStyleAndColor(colorStyle, color)
                        }

                        BaseValueStorage.lineWidth = width
                        overlayManager.changeLineWidth(width)
                    }
                    OverlayMode.Point -> {
                        //地图切换主题之后 应该跟着主题更改对应的参数
                        val style = MapStyleResource.format(it)
                        val pointColor = style.pointColor
                        val pointSize = style.pointSize
                        MapStyleResource.defaultColor = pointColor
                        BaseValueStorage.pointSize = pointSize
                        overlayManager.changePointColor(pointColor)
                        overlayManager.changePointSize(pointSize)
                    }
                    OverlayMode.Fog -> {
                        val style = MapStyleResource.format(it)
                        val pointColor = style.pointColor
                        val fogColor = style.fogColor
                        val density = style.fogDensity
                        MapStyleResource.defaultColor = pointColor
                        MapStyleResource.fogColorValue = fogColor
                        BaseValueStorage.fogDensitySlider = density
                        overlayManager.changePointColor(pointColor)
                        viewBinding.fogView.changeFogColorOrAlpha(fogColor, density)
                    }
                    else -> Unit
                }
                // Refreshes the dialog, if one was shown, so its controls show the values just
                // stored.
                settingFragment?.refresh()
            }
        )

        // repeatOnLifecycle re-runs the query each time the activity reaches STARTED, including
        // returns from other screens. It also runs once right after the map first loads.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.queryAllPoints()
            }
        }
    }

    private fun handleDistance(activity: MainActivity, t:Long?) {
        // A selected trip's own distance replaces the text. The text color follows the point
        // color, and the unit label is white on dark styles and dark grey otherwise.
        activity.viewModel.lastSelectTrip?.let {
            activity.viewBinding.tvDistance.setText(it.distance.toString())
        }
        activity.viewBinding.tvDistance.setTextColor(MapStyleResource.defaultColor)
        if (MapStyleResource.isDark(BaseValueStorage.mapMode)){
            activity.viewBinding.tvDistanceRight.setTextColor(Color.parseColor("#FFFFFF"))
        }else{
            activity.viewBinding.tvDistanceRight.setTextColor(Color.parseColor("#333333"))
        }
    }

    private fun handlePoints(activity: MainActivity, locations:List<LGLocation>) {
        activity.overlayManager.drawAllPoints(locations)
        //获取所有点
        activity.overlayManager.points.run {
            // Only CommonPoint locations are added, and they are appended to overlayManager.points
            // rather than replacing it. All locations, though, are passed to drawAllPoints.
            addAll(locations.filter { point -> point.locateType == LocateTypeEnum.CommonPoint.value }
                .map { location ->
                    location.toMLatLng()
                })
        }
        // In overview fog mode the fog is rebuilt after the points are drawn and collected, since
        // it uses the collected list.
        if (BaseValueStorage.overlayTabMode == OverlayMode.Fog.value) {
            activity.overlayManager.fogMode(activity.viewBinding)
        }
    }

    private fun handleMapFinish(activity: MainActivity, map:MMap, isFinished:Boolean) {
        // Moves the camera only when drawing has finished for a query made from the date dialog.
        // The two updates run in order: first the current days, then the fit over all points.
        if (isFinished && activity.viewModel.isQueryPointsByDialog) {
            map.updateCameraState(queryCameraState(activity))
            activity.viewBinding.mapView.map.updateCameraState(
                fitAllCameraState
            )
        }
    }

    // After a query from the dialog: the camera first takes in the current days, then all points.
    private fun queryCameraState(activity: MainActivity) = UpdateCameraToCurrentDays(activity)

    private val fitAllCameraState get() = FitPointsCamera(this)

    private fun handlePictures(activity: MainActivity, map:MMap, pictures:List<AlbumPictureEntity>) {
        if (BaseValueStorage.showPicture && Permission.AlbumRead.check(activity)) {
            activity.overlayManager.drawPictureOverlay(
                pictures,
                activity.getRouterSource(),
                ZoomLevelDistance.getDistance(map.zoom.toInt())
            )
        }
    }

    /**
     * Draws the picture points and appends their coordinates to overlayManager.picPoints, which
     * the fog and count updates use.
     */
    private fun handlePicturePoints(activity: MainActivity, picturePoints:List<LGLocation>) {
        activity.overlayManager.drawPicturePoints(picturePoints)
        activity.overlayManager.picPoints.run {
            addAll(picturePoints.map { it.toMLatLng() })
        }
    }

    /**
     * If the stored type is missing or absent from the new list, the first type is selected,
     * isLoading is set and its locations are requested; handleSegments clears isLoading when they
     * arrive. Binding the top bar is posted to the list's queue, so it runs after the current
     * layout pass.
     */
    private fun handleSportsTypes(activity: MainActivity, sportsTypes:List<SportsTypeEntity>) {
        if (sportsTypes.isEmpty().not()) {
            if (activity.selectSportsType==null || sportsTypes.contains(activity.selectSportsType).not()){
                activity.isLoading = true
                // The setter persists this through UserUtil, and the getter reads it back from
                // there.
                activity.selectSportsType = sportsTypes.first()
                activity.viewModel.getSportsLocations(activity.selectSportsType!!)
            }

            activity.viewBinding.sportsTypeList.post {
             bindSportsTypes(activity,sportsTypes)
            }

            // selectSportsType is non-null here because the block above sets it whenever sportsTypes is
            // non-empty.
            activity.viewBinding.sportsIcon.setImageResource(activity.selectSportsType!!.resIcon())
            activity.runOnUiThread {
                updateMileageTips(activity)
            }
            activity.viewModel.getSumMileage(activity.selectSportsType!!)
        }
        //如果正在查看选择的列表
        if (activity.viewBinding.typeListLayout.isVisible){
            // Passes copies, so the adapter's items are not the same objects as sportsTypes.
            val newList = sportsTypes.map { it.copy() }
            activity.typeAdapter.refreshData(newList)
        }
    }

    private fun bindSportsTypes(activity:MainActivity,sportsTypes:List<SportsTypeEntity>) {
        // Marks the stored type as selected among the new list.
        activity.sportsTypeAdapter.initData(activity.selectSportsType!!,sportsTypes)
    }

    private fun updateMileageTips(
        activity: MainActivity,
    ) {
        // Shows the selected type's title followed by a fixed suffix.
        activity.viewBinding.tvMileageTips.setText(activity!!.selectSportsType!!.title + "总里程")
    }

    /**
     * Draws the selected type's sport segments. It flattens all their points, clears the loading
     * flag and old sport overlay, and fits the camera over 1000 ms with 150 px side and 550 px top
     * and bottom padding when any points exist. The line color is the type's color, or colorAccent
     * with no type.
     */
    private fun handleSegments(activity: MainActivity, map:MMap, segments:List<SegmentInfo>) {
        Timber.tag("运动轨迹").d(segments.size.toString())
        val pointList = mutableListOf<LGLocation>()
        segments.forEach {
            pointList.addAll(it.points)
        }
        activity.isLoading = false
        activity.viewBinding.pointWindow.gone()
        activity.overlayManager.clearSportOverlay()
        val color =
            activity.selectSportsType?.color ?: ContextCompat.getColor(activity, R.color.colorAccent)
        if (pointList.size > 0) {
            map.updateCameraState {
                points(
                    pointList.map { location ->
                        location.toMLatLng()
                    }
                ).padding(150, 550, 150, 550)
                duration(1000L)
            }
        }
        activity.overlayManager.drawSportOverlay(segments, pointList, color)
    }

    private fun handleMileage(activity: MainActivity, mileage: Float) {
        activity!!.runOnUiThread {
            showMileage(activity, mileage)
        }
    }

    private fun showMileage(activity: MainActivity, mileage: Float) {
        // Rounds to two decimals; for example, 12.3456 shows as 12.35.
        activity.viewBinding.tvMileage.setText(mileage.keepDecimal(2).toString())
    }

    /**
     * On the today tab, the segment with the latest startTime feeds the current-sport card, and an
     * empty list clears it. While raw points are not shown, the list and both charts are filled as
     * well.
     */
    private fun handleTracks(activity: MainActivity, segments: List<SegmentInfo>) {
        Timber.tag("运动的点").d(segments.size.toString())
        if (activity.viewModel.isOnTodayTab){
            val lastSport = segments.maxByOrNull { it.startTime }
            if (segments.size == 0){
                activity.viewBinding.clCurSportInfo.clearShowMove()
            }else if(lastSport!=null){
                activity.viewBinding.clCurSportInfo.updateShowMove(lastSport)
            }
        }
        if (activity.overlayManager.isPointsShow.not()) {
            activity.viewBinding.segmentList.setData(segments.toMutableList())

            val times = segments.filter { it.type == SegmentInfo.TYPE.ACTIVITY.type }
                .run {
                    if (isEmpty()) {
                        val start = todayTime()
                        // 1000 * 60 * 60 * 24 - 1000 is 86399000 ms, so the range ends at the last
                        // full second of today.
                        val end = start + 1000 * 60 * 60 * 24 - 1000
                        Pair(start, end)
                    } else {
                        // Takes the last element's start and the first element's end, so the range
                        // spans all activities only when the list is ordered latest first.
                        Pair(last().startTime, first().endTime)
                    }
                }
            // Both charts use the same time range, so altitude and speed stay aligned on the x
            // axis.
            activity.viewBinding.chart1.changeStyle(
                ChartStyle.Altitude, true,
                ShareDataConfigEntity(date = times)
            )
            activity.viewBinding.chart1.setChartData(
                activity.viewModel.getAltitudeEntity2(
                    times
                )
            )

            activity.viewBinding.chart2.changeStyle(
                ChartStyle.Speed, true,
                ShareDataConfigEntity(date = times)
            )
            activity.viewBinding.chart2.setChartData(
                activity.viewModel.getSpeedEntity2(
                    times
                )
            )
        }
    }

    /**
     * Recolors every activity track with points from the current footData. The track information
     * panel is told the new style first, then the overlay lines are recolored.
     */
    private fun changeLineStyleAndColor(modeVal: LineStyleResource, colorCode: Int) {
        //重新绘制所有轨迹线
        val lastSportsList = mutableListOf<HomeViewModel.Track.Activity>()
        viewModel.footData.value.run {
            tracks.tracks.forEach { track ->
                if (track is HomeViewModel.Track.Activity) {
                    if (track.locations.points.isEmpty().not()) {
                        lastSportsList.add(track)
                    }
                }
            }
        }
        viewBinding.trackInformation.onLineStyleChange(modeVal)
        overlayManager.changeLineColor(lastSportsList,colorCode)
    }

    /** 统计点数 */
    private fun updatePointsCount(count: Int) {
        // Rebuilds the whole text each time; only the number is styled.
        getViewBinding().pointsCount.text = buildSpannedString {
            append("共记录")
            inSpans(
                ForegroundColorSpan("#FF24D6CC".toColor()),
                AbsoluteSizeSpan(18.getRoundDp()),
                TypefaceSpan(
                    Typeface.create(
                        ResourcesCompat.getFont(
                            this@MainActivity, R.font.akrobat_extrabold
                        ),
                        Typeface.NORMAL
                    )
                )
            ) { append(" $count ") }
            append("个足迹点")
        }
    }

    override fun onNightMode(mode: MapStyleResource) {
        val binding = getViewBinding()
        // 设置当前运动状态
        overlayManager.changeCurSportDark(binding)
        // false asks for light status-bar icons, suited to the dark styling that follows.
        WindowInsetsControllerCompat(
            window, getViewBinding().root
        ).isAppearanceLightStatusBars = false
        binding.mapView.apply {
            // 地图模式
            map.mapMode =
                com.calraro.map.MapMode.Normal
            // 展示poi
            map.showPoi(!BaseValueStorage.hidePoi)
            // DEM设置
            map.enableDEM(mode.demLayer)
            // 口岸和区划
            map.operateLayer(mode.operateLayer)
            // 立体建筑
            map.enabledBuildings(OverlayMode.isShow3D())
            // 地图背景色
            setBackgroundColor(getColor(R.color.color_dark))
            // The custom style file is applied only when a path is found for this mode's
            // styleFile.
            FileUtil.getCustomStyleFilePath(this@MainActivity, mode.styleFile)?.let {
                customMap(it)
            }
            viewBinding.apply {
                // 顶部
                topShadow.setBackgroundResource(
                    R.drawable.bg_gradient_99000000_00000000_top
                )
                floatingMenu.onNightMode()
                // 顶部提示
                trackInformation.onNight()
                // 菜单
                homeMenu.setBackgroundResource(R.drawable.home_menu)
                textHomeLogo.setBackgroundResource(R.drawable.text_home_logo)
                tvGps.setTextColor(Color.WHITE)
                gpsAccuracy.night()
                // 底部
                homeBottom.invalidate()
                homeBottomGradient.setBackgroundResource(R.drawable.bg_gradient_b3030405_00030405_bottom)
                sportsStatistics.setBackgroundResource(R.drawable.icon_statistics)
                // The top sports bar is re-rendered so its items pick up the new theme.
                sportsTypeAdapter.notifyDataSetChanged()
                pointsCount.setTextColor(Color.WHITE)
                // 日期选择
                tabManager.reset()
                // 切段列表
                consSegment.setBackgroundResource(R.drawable.bg_color_e6202530_radius_l_r_18)
                segmentList.setMode(TrackMode.Night)
                tvMaskDes.setTextColor(Color.parseColor("#DBFFFFFF"))
            }
        }
    }

    /**
     * Light counterpart of onNightMode: dark status-bar icons, light backgrounds, the light
     * drawable set and the TrackMode.Light timeline.
     */
    override fun onDayLightMode(mode: MapStyleResource) {
        val binding = getViewBinding()
        // 设置当前运动状态
        overlayManager.changeCurSportDark(binding)
        WindowInsetsControllerCompat(
            window, getViewBinding().root
        ).isAppearanceLightStatusBars = true
        binding.mapView.apply {
            // 地图模式
            map.mapMode =
                com.calraro.map.MapMode.Normal
            // 展示poi
            map.showPoi(!BaseValueStorage.hidePoi)
            // DEM设置
            map.enableDEM(mode.demLayer)
            // 口岸和区划
            map.operateLayer(mode.operateLayer)
            // 立体建筑
            map.enabledBuildings(OverlayMode.isShow3D())
            // 地图背景色
            setBackgroundColor(getColor(R.color.color_light))
            FileUtil.getCustomStyleFilePath(this@MainActivity, mode.styleFile)?.let {
                customMap(it)
            }
            viewBinding.apply {
                // 顶部
                topShadow.setBackgroundResource(R.drawable.gradient_ccf5f5f5_00f5f5f5_top_white)
                floatingMenu.onDayLight()
                // 顶部提示
                trackInformation.onDayLight()
                // 菜单
                homeMenu.setBackgroundResource(R.drawable.home_menu_light)
                textHomeLogo.setBackgroundResource(R.drawable.text_home_logo_light)
                tvGps.setTextColor(getColor(R.color.color_dark))
                gpsAccuracy.dayLight()
                // 底部
                homeBottom.invalidate()
                homeBottomGradient.setBackgroundResource(R.drawable.bg_gradient_99ffffff_80ffffff_00ffffff)
                sportsStatistics.setBackgroundResource(R.drawable.icon_statistics_light)
                sportsTypeAdapter.notifyDataSetChanged()
                // 日期选择
                tabManager.reset()
                pointsCount.setTextColor(Color.BLACK)
                // 切段列表
                consSegment.setBackgroundResource(R.drawable.bg_color_e6ffffff_radius_18)
                segmentList.setMode(TrackMode.Light)
                tvMaskDes.setTextColor(Color.parseColor("#FF333333"))
            }
        }
    }

    /**
     * Blank map mode: no POIs, and the background comes from the stored background color. The rest
     * of the screen uses the same dark styling as night mode.
     */
    override fun onEmptyMode() {
        val binding = getViewBinding()
        // 设置当前运动状态
        overlayManager.changeCurSportDark(binding)
        WindowInsetsControllerCompat(
            window, getViewBinding().root
        ).isAppearanceLightStatusBars = false
        binding.mapView.apply {
            // 地图模式
            map.mapMode = com.calraro.map.MapMode.Empty
            // 不展示poi
            map.showPoi(false)
            //空白模式背景色
            map.setBackgroundColor(BaseValueStorage.backgroundColor)
            viewBinding.apply {
                // 顶部
                topShadow.setBackgroundResource(R.drawable.bg_gradient_99000000_00000000_top)
                floatingMenu.onNightMode()
                // 顶部提示
                trackInformation.onNight()
                // 菜单
                homeMenu.setBackgroundResource(R.drawable.home_menu)
                textHomeLogo.setBackgroundResource(R.drawable.text_home_logo)
                tvGps.setTextColor(Color.WHITE)
                gpsAccuracy.night()
                // 底部
                homeBottom.invalidate()
                homeBottomGradient.setBackgroundResource(R.drawable.bg_gradient_b3030405_00030405_bottom)
                sportsStatistics.setBackgroundResource(R.drawable.icon_statistics)
                sportsTypeAdapter.notifyDataSetChanged()
                pointsCount.setTextColor(Color.WHITE)
                // 日期选择
                tabManager.reset()
                // 切段列表
                consSegment.setBackgroundResource(R.drawable.bg_color_e6202530_radius_l_r_18)
                segmentList.setMode(TrackMode.Night)
                tvMaskDes.setTextColor(Color.parseColor("#DBFFFFFF"))
            }
        }
    }

    override fun onSateLiteMode() {
        val binding = getViewBinding()
        // 设置当前运动状态
        overlayManager.changeCurSportDark(binding)
        WindowInsetsControllerCompat(
            window, getViewBinding().root
        ).isAppearanceLightStatusBars = false
        binding.mapView.apply {
            // Custom styling is switched off, and the DEM and operate layers come from the
            // SateLite resource rather than a passed mode.
            enableCustom(false)
            // 地图模式
            map.mapMode =
                com.calraro.map.MapMode.SateLLite
            // 展示poi
            map.showPoi(!BaseValueStorage.hidePoi)
            // DEM设置
            map.enableDEM(
                MapStyleResource.SateLite.demLayer
            )
            // 口岸和区划
            map.operateLayer(
                MapStyleResource.SateLite.operateLayer
            )
            // 立体建筑
            map.enabledBuildings(OverlayMode.isShow3D())
            // 地图背景色
            setBackgroundColor(getColor(R.color.color_dark))
            viewBinding.apply {
                // 顶部
                topShadow.setBackgroundResource(R.drawable.bg_gradient_99000000_00000000_top)
                floatingMenu.onNightMode()
                // 顶部提示
                trackInformation.onNight()
                // 菜单
                homeMenu.setBackgroundResource(R.drawable.home_menu)
                textHomeLogo.setBackgroundResource(R.drawable.text_home_logo)
                tvGps.setTextColor(Color.WHITE)
                gpsAccuracy.night()
                // 底部
                homeBottom.invalidate()
                homeBottomGradient.setBackgroundResource(R.drawable.bg_gradient_b3030405_00030405_bottom)
                sportsStatistics.setBackgroundResource(R.drawable.icon_statistics)
                sportsTypeAdapter.notifyDataSetChanged()
                pointsCount.setTextColor(Color.WHITE)
                // 日期选择
                tabManager.reset()
                // 切段列表
                consSegment.setBackgroundResource(R.drawable.bg_color_e6202530_radius_l_r_18)
                segmentList.setMode(TrackMode.Night)
                tvMaskDes.setTextColor(Color.parseColor("#DBFFFFFF"))
            }
        }
    }

    /** 划线 */
    internal fun onLineMode(map: MMap, tracks: List<Track>) {
        // Draws activity tracks as lines and numbered still points. Nothing is drawn on the today
        // tab while raw points are showing. Legal coordinates from both track kinds are collected
        // so the camera can frame them all.
        val isToday = viewModel.isOnTodayTab()
        // 今天tab上正在展示点时，不划线
        if (isToday && overlayManager.isPointsShow) {
            return
        }
        viewBinding.pointWindow.gone()
        // 取出所有点
        val allPoints = mutableListOf<MLatLng>()
        // 获取最早的一个点
        var earliestPoint: LGLocation? = null
        // 获取最晚的点
        var latestPoint: LGLocation? = null
        val activityList = mutableListOf<Track.Activity>()
        for (track in tracks) {
            when (track) {
                is Track.Activity -> {
                    // Activities with no points add no coordinates and never join activityList, so
                    // they are not drawn.
                    if (track.locations.points.isNotEmpty()) {
                        // 有数据，才需要划线
                        activityList.add(track)
                        allPoints.addAll(track.locations.points.map { location ->
                            MLatLng(
                                latitude = location.latitude,
                                longitude = location.longitude
                            )
                        }.filter { point -> point.legal() })
                    }
                    // 获取最早的点
                    val minPoint =
                        track.locations.points.minByOrNull { point -> point.geoTime }
                    // 获取最晚的点
                    val maxPoint =
                        track.locations.points.maxByOrNull { point -> point.geoTime }
                    if (minPoint != null && (earliestPoint == null || earliestPoint.geoTime > minPoint.geoTime)) {
                        earliestPoint = minPoint
                    }
                    if (maxPoint != null && (latestPoint == null || latestPoint.geoTime < maxPoint.geoTime)) {
                        latestPoint = maxPoint
                    }
                }

                // 静置点
                is Track.Static -> {
                    allPoints.addAll(track.position.points.map { point ->
                        MLatLng(
                            latitude = point.latitude,
                            longitude = point.longitude
                        )
                    }.filter { point -> point.legal() })
                }

                else -> {}
            }
        }
        // Still points are redrawn from scratch before the lines, because drawStillPoint clears
        // them first.
        drawStillPoint(tracks)
        // 当前在今天这个tab，并且已渲染的线不多于需要渲染的线时，清除已渲染的线，并跳过相应数量
        val removeCount = if (viewModel.isOnTodayTab() && overlayManager.lines.size <= activityList.size) {
            overlayManager.clearLineAndGetLineSize()
        } else {
            0
        }
        // Skips as many leading activities as the clear call returned. For example, with 5
        // activities and a return value of 3, only indices 3 and 4 are drawn. Off the today tab,
        // or when more lines exist than activities, nothing is skipped.
        val drawList = activityList.subList(removeCount, activityList.size)
        // Tapping a drawn line hides the point window and selects the matching segment in the
        // timeline.
        overlayManager.drawTracks(drawList) {
            viewBinding.pointWindow.gone()
            scrollTrackPosition(it)
        }
        if (allPoints.isEmpty()) {
            return
        }
        // The camera moves only when the view model asks for it, and the framing and levelling
        // updates run in that order.
        if (viewModel.needMove) {
            // 镜头移动到包含所有点的范围
            map.updateCameraState(lineModeCameraPadding(allPoints))
            map.updateCameraState(lineModeCameraTilt)
        }
    }

    private fun drawStillPoint(tracks: List<HomeViewModel.Track>) {
        overlayManager.cleanStartOrEndOverlay()
        overlayManager.cleanStillNumOverlay()
        val allPoints = mutableListOf<MLatLng>()
        var stillIndex = 0
        var startPoint: LGLocation? = null
        var endPoint: LGLocation? = null
        for (track in tracks) {
            // Only Static tracks are numbered, counting from 1 in list order. Tapping a still
            // point selects its segment, like tapping a line.
            if (track !is HomeViewModel.Track.Static) continue
            stillIndex++
            overlayManager.drawStillPoint(BaseValueStorage.showStayNumber, stillIndex, track.position) {
                scrollTrackPosition(it)
            }
            val start = track.position.points.minByOrNull { it.geoTime }
            val end = track.position.points.maxByOrNull { it.geoTime }
            if (start != null && (startPoint == null || startPoint.geoTime > start.geoTime)) startPoint = start
            if (end != null && (endPoint == null || endPoint.geoTime < end.geoTime)) endPoint = end
        }
        startPoint?.let {
            allPoints.add(it.toMLatLng())
        }
        endPoint?.let {
            allPoints.add(it.toMLatLng())
        }
    }

    /**
     * Selects a segment in the timeline. When the panel was hidden, the camera first fits the
     * selected track and then zooms in by 0.5. The panel then opens at minHeight. For users who
     * are not senior VIPs, a mask replaces the list.
     */
    private fun scrollTrackPosition(segmentId: String) {
        if (!viewBinding.consSegment.isVisible) {
            //时间轴显示时，不需要调整地图移动
            if (overlayManager.lastSelectTrack != null) {
                viewBinding.mapView.map.updateCameraState {
                    points(overlayManager.lastSelectTrack!!.points.map { it.toMLatLng() })
                        .padding(150, viewBinding.topBar.height, 150, viewBinding.consSegment.height + 200)
                    duration(500L)
                }
                viewBinding.mapView.map.updateCameraState {
                    zoom(viewBinding.mapView.map.zoom + 0.5f)
                }
            }
        }
        viewBinding.homeLayout.getConstraintSet(R.id.normal).setVisibility(R.id.cons_segment, View.VISIBLE)
        viewBinding.consSegment.visible()
        viewBinding.consSegment.setHeight(minHeight)
        // select returns a negative index when the id is not in the list, and then no scrolling
        // happens.
        val index = viewBinding.segmentList.select(segmentId)
        if (index >= 0) {
            // Scrolls so the item sits 20dp below the top edge of the scroll view.
            viewBinding.nestScroll.smoothScrollTo(0, index - resources.getDimension(R.dimen.dp20).toInt())
        }
        UserUtil.user?.let {
            if (!VIPUtil.checkVIP(VIPTypeEnum.SENIOR_VIP, it.vipInfoList)) {
                val resource = if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
                    R.drawable.image_mask_back_night
                } else {
                    R.drawable.image_mask_back_light
                }
                val bitmap: Bitmap = BitmapFactory.decodeResource(resources, resource)
                viewBinding.ivMaskBackground.setImageBitmap(bitmap)
                val matrix = Matrix()
                // Scales the mask bitmap to the image view's width with the same factor on both
                // axes. For example, a 1080 px view and a 540 px bitmap give a scale of 2.
                val scale: Float = viewBinding.ivMaskBackground.width.toFloat() / bitmap.width
                matrix.postScale(scale, scale)
                matrix.postTranslate(0f, 0f)
                viewBinding.ivMaskBackground.imageMatrix = matrix
                viewBinding.consMask.visible()
                viewBinding.nestScroll.inVisible()
            } else {
                viewBinding.consMask.inVisible()
                viewBinding.nestScroll.visible()
            }
        }
    }

    /**点模式*/
    fun onPointMode(map: MMap, alldataOfPoint: List<LGLocation>) {
        // Draws the day's raw points. The camera fits them over 500 ms and then zooms in by 0.5,
        // but only when there are points and the view model asks for a move.
        viewBinding.pointWindow.gone()
        overlayManager.drawOriginalPointsByDay(alldataOfPoint)
        if (alldataOfPoint.isNotEmpty() && viewModel.needMove) {
            map.updateCameraState {
                points(alldataOfPoint.map { it.toMLatLng() })
                duration(500L)
            }
            map.updateCameraState {
                zoom(map.zoom + 0.5f)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        //只有在有权限、并且预先开启时才开启后台定位
        if (Permission.Location.Background.check(this) && LocationDataBase.isRecording) {
            // Recording resumes on start only if background location is granted and recording was
            // switched on earlier.
            LocationManager.startLocationUpdate(this)
        }

        // The date list is reloaded when it is out of date or the future-time badge is visible.
        // Otherwise, when the today tab is selected, today's data is fetched again.
        if (viewModel.dateListOld() || viewBinding.existFutureTime.isVisible) {
            viewModel.getDateList { time ->
                val future: Boolean = time > System.currentTimeMillis()
                // A future time the user already dismissed stays hidden. A different future time
                // shows the badge again.
                val click = BaseValueStorage.lastClickFutureTime == time
                if (future) {
                    DorrerixLog.log("MainActivity:onStart-------存在未来时间 $time 是否点击 $click", true)
                }
                viewBinding.existFutureTime.setColor(false)
                viewBinding.existFutureTime.setVisible(future && !click)
                viewBinding.existFutureTime.setSafeOnClickListener {
                    BaseValueStorage.lastClickFutureTime = time
                    viewBinding.existFutureTime.gone()
                }
            }
        } else {
            if (viewModel.hasSelected(TabManager.TodayTabPosition)) {
                viewModel.tabList.value.doIfNotEmpty {
                    viewModel.getFootDataByTime(it[TabManager.TodayTabPosition].date)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WXLoginEvent) {
        if (UserUtil.loginFrom == WXLoginFrom.HOME) {
            // Only logins started from the home screen are handled here. VipInfoUpdate1 receives
            // the result of the token login.
            viewModel.loginByToken(event.code, VipInfoUpdate1(this))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoChangeEvent) {
        //设置头像
        FileUtil.displayImageCircle(this@MainActivity, viewBinding.ivAvatar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenLoginPageEvent) {
        // Skips the launch when the login page is already running, so repeated events open it
        // once.
        if (this.isActivityRunning(WXLoginActivity::class.java)) return
        WXLoginActivityRouter.launch(getRouterSource())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshVIPInfoEvent) {
        viewBinding.consMask.inVisible()
        viewBinding.nestScroll.visible()
        // Either way the timeline mask is removed first. requestNet reloads the user from the
        // network; otherwise the avatar is reset, VIP views are redrawn and, if asked, a
        // one-button notice is shown.
        if (event.requestNet) {
            viewModel.refreshUserInfo(VipInfoUpdate2(this))
        } else {
            viewBinding.ivAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_icon_avatar))
            updateVIPInfo()
            if (event.bindingDialog) {
                val message = FootPrintApplication.instance.string(R.string.appinitalizer_logout_dialog)
                ContentOneButtonDialog(this, message, "知道了", DismissOneButtonDialog).show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseVIPPageEvent) {
        viewModel.rewardWeekVIP(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshCurTabEvent) {
        viewModel.getTodayFootData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataEvent) {
        // A data change clears the overlays, reloads the date list and re-issues the current query
        // with its second argument true. Imports additionally rebuild all segments on the IO
        // dispatcher.
        overlayManager.clean()
        viewModel.getDateList()
        viewModel.updateQueryDate(viewModel.queryDateState.value, true)
        if (event.isImportData) {
            lifecycleScope.launch(Dispatchers.IO) {
                initAllSegmentsOnEvent()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AutoStartPermissionFinishEvent) {
        viewBinding.autoStartError.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotifyHomeTopSports) {
        viewModel.getUsedSportTypes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetPictureOverlays) {
        // Both picture overlays are removed before the re-query, so the new results are not drawn
        // over stale ones.
        overlayManager.clearAllPictureOverlay()
        overlayManager.clearPicturePointsOverlay()
        viewModel.viewModelScope.launch {
            viewModel.queryPicturesAndPicturePointsData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SportsInfoChangeEvent) {
        viewModel.getUsedSportTypes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PermissionCompleteEvent) {
        runOnUiThread {
            viewBinding.mapEventLayer.gone()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SportTypeUpdateEvent) {
        // On the sports tab, the mileage and locations of the selected type are reloaded. On other
        // tabs a refresh request clears the overlays and refetches the last selected day.
        if (viewModel.isOnSportsTab()) {
            val sportsType = getSelectSportsType()
            if (sportsType != null) {
                viewModel.getSumMileage(sportsType)
                viewModel.getSportsLocations(sportsType)
            }
        }
        if (!viewModel.isOnSportsTab() && event.isRefresh) {
            overlayManager.clean(true)
            viewModel.lastSelectTime?.let { viewModel.getFootDataByTime(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SportInfoUpdateEvent) {
        val sportsType = getSelectSportsType()
        if (sportsType != null) {
            viewModel.getSumMileage(sportsType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TripUpdateEvent) {
        // A deletion drops the trip header. A non-null entity then installs or updates the trip;
        // both can apply to one event.
        if (event.isDel) {
            viewModel.lastSelectTrip = null
            viewBinding.clTrip.gone()
            viewBinding.pointsCount.visible()
        }
        event.entity?.let {
            viewBinding.tvTripName.text = it.tripName
            viewBinding.tvDistance.text = it.distance.toString()
            viewModel.lastSelectTrip = it
            viewModel.updateTrip(it)
        }
    }

    /**
     * Returns the speed to show in km/h. When the reported speed is 0 or less and a previous fix
     * exists, it is derived from distance over time. For example, 18 km/h from calculateSpeedKM is
     * stored as 5 m/s on a copy of the fix. Negative results are clamped to 0.
     */
    private fun getCurrentSpeed(location: LGLocation): Int {
        val gpsSpeed = location.speed.toKmH().toInt()
        var resultSpeed: Int = gpsSpeed
        var derivedSpeed: Float? = null
        if (gpsSpeed <= 0 && lastLocation != null) {
            val lastLatLng = lastLocation!!.toMLatLng()
            val currentLatLng = location.toMLatLng()
            val moveTime = location.geoTime - lastLocation!!.geoTime
            DorrerixLog.log("计算前速度: ${gpsSpeed}km/h")
            val speedKM = CalculateUtil.calculateSpeedKM(lastLatLng, currentLatLng, moveTime)
            derivedSpeed = (speedKM / 3.6).toFloat()
            resultSpeed = speedKM
            DorrerixLog.log("计算后速度: ${resultSpeed}km/h")
        }
        DorrerixLog.log("最终速度: ${resultSpeed}km/h")
        var isEqualLoc = false
        if (lastLocation != null) {
            // When the state is Moving but the speed is still 0 at identical coordinates, the
            // previous fix's speed is reused.
            if (LocationManager.moveState == MoveState.Moving && resultSpeed == 0) {
                isEqualLoc =
                    lastLocation!!.latitude == location.latitude && lastLocation!!.longitude == location.longitude
                if (isEqualLoc) {
                    resultSpeed = lastLocation!!.speed.toKmH().toInt()
                }
            }
        }
        // On a repeated position lastLocation is left alone, so the next fix is measured from the
        // earlier one.
        if (!isEqualLoc) {
            // The derived speed goes on a copy: the fix itself is shared with the location library.
            lastLocation = derivedSpeed?.let { location.copy(speed = it) } ?: location
        }
        return if (resultSpeed < 0) 0 else resultSpeed
    }

    /**
     * Replaces the point count with the trip header. The name is white on dark styles and dark
     * grey otherwise. The background gradient runs from the transparent point color at the top to
     * the opaque one at the bottom.
     */
    fun showTripView() {
        viewBinding.clTrip.visible()
        viewBinding.pointsCount.gone()
        viewBinding.tvTripName.text = viewModel.lastSelectTrip?.tripName ?: ""
        viewBinding.tvTripName.setTextColor(
            if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
                Color.parseColor("#FFFFFF")
            } else {
                Color.parseColor("#333333")
            }
        )
        //渐变
        viewBinding.bgTripName.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(MapStyleResource.defaultColor.alpha(0), MapStyleResource.defaultColor)
        )
    }

    /**
     * Returns false; this screen sets up its status bar in initSystemBars.
     */
    override fun isImmersionBar(): Boolean = false
}

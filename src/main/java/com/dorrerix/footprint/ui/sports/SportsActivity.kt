/*
 * Runs a live sports-tracking screen on a map for the sport type chosen before launch, with one of
 * three info panels matching that type. Once the map is ready, it creates the overlay manager,
 * turns the camera with the orientation sensor, registers a location listener, starts the view
 * model and binds SportsService. Each legal fix redraws the user marker, moves the camera, works
 * out the speed and refreshes the view model's locations at most every 5000 of geoTime; LiveData
 * from the view model then redraws the route and fills the active panel. SportsService callbacks
 * pause or resume recording and pass step counts, and a 2000 ms timer flags a route that has
 * stopped growing. The sport ends only by long-pressing the stop button, and onDestroy removes the
 * listener, timers and service binding.
 */
package com.dorrerix.footprint.ui.sports

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.calraro.extension.alpha
import com.calraro.map.MapMode
import com.calraro.map.bearing
import com.calraro.map.tilt
import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.gyf.immersionbar.ktx.immersionBar
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivitySportsLayoutBinding
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.event.RefreshCurTabEvent
import com.dorrerix.footprint.event.SportStateChangeEvent
import com.dorrerix.footprint.service.SportsService
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.sports.viewmodel.SportsViewModel
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.getSimpleLocation
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.footprint.util.ToastUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import com.dorrerix.lglocation.MoveState
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.OrientationSensor
import com.dorrerix.router.getRouterSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlin.math.max

class SportsActivity : MapBaseActivity<ActivitySportsLayoutBinding>() {
    val viewModel: SportsViewModel by viewModels()
    /**
     * Set in onCreate before any other use. Its type field picks the walk, run or normal info
     * panel in initView, the duration observer and setInfo.
     */
    lateinit var type: SportsTypeEntity
    /**
     * Assigned inside the map-creation callback. The location listener and the GPS timer read it,
     * and both are started only from initSports, which runs after this assignment in that same
     * callback.
     */
    private lateinit var overlayManager: OverlayManagerImp
    private var mapModeTimer: Timer? = null
    private val orientationManager = OrientationSensor(this)
    private var sportsService: SportsService? = null
    private var connection: ServiceConnection? = null
    /**
     * Holds the last sensor azimuth negated, the same value passed to the camera bearing.
     */
    internal var mRoate = 0f

    @SuppressLint("MissingPermission")
    override fun onNightMode(mode: MapStyleResource) {
        getViewBinding().apply {
            // When getCustomStyleFilePath returns null, customMap is not called and the map keeps
            // its current style.
            FileUtil.getCustomStyleFilePath(this@SportsActivity, mode.styleFile)?.let {
                mapView.customMap(it)
            }
            immersionBar {
                statusBarDarkFont(false)
            }
            mapView.map.showPoi(!BaseValueStorage.hidePoi)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onDayLightMode(mode: MapStyleResource) {
        getViewBinding().apply {
            FileUtil.getCustomStyleFilePath(this@SportsActivity, mode.styleFile)?.let {
                mapView.customMap(it)
            }
            mapView.map.showPoi(!BaseValueStorage.hidePoi)
            immersionBar {
                statusBarDarkFont(true)
            }
        }
    }

    override fun onEmptyMode() {
        getViewBinding().apply {
            // POIs are hidden here whatever hidePoi says, unlike the other modes, which show them
            // unless hidePoi is set.
            mapView.map.setBackgroundColor(BaseValueStorage.backgroundColor)
            mapView.map.setMapMode(MapMode.Empty)
            mapView.map.showPoi(false)
            immersionBar {
                statusBarDarkFont(false)
            }
        }
    }

    override fun day() {
    }

    override fun night() {
    }

    override fun onSateLiteMode() {
        getViewBinding().apply {
            mapView.map.setMapMode(MapMode.SateLLite)
            immersionBar {
                statusBarDarkFont(false)
            }
            mapView.map.showPoi(!BaseValueStorage.hidePoi)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to a default SportsTypeEntity when no sport type was stored.
        type = BaseValueStorage.selectedSportType ?: SportsTypeEntity()
        setMapMode(BaseValueStorage.mapMode)
        // onDestroy sets this back to SportsType.Unknown.
        LocationManager.setCurrentSportsType(type.type)
        // The back key only shows a toast, so the screen can be left only through the stop
        // long-press or the close icon.
        onBackPressedDispatcher.addCallback(this) {
            ToastUtil.showToast(this@SportsActivity, "请先长按结束按钮，结束运动")
        }
        // 内容绘制到系统栏下方，系统栏透明
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
        viewModel.type = type
        Timber.d("运动类型:${type.icon}")
        initView()
        initMapView(savedInstanceState)
        // Loads the locations once at startup; after that the location listener refreshes them.
        viewModel.updateLocations()
    }

    @SuppressLint("MissingPermission")
    private fun initMapView(savedInstanceState: Bundle?) {
        // The callback runs once the map exists. Everything that needs aMap starts here, and
        // overlayManager must be assigned before initSports, because initSports starts the
        // listener and timer that use it.
        getViewBinding().mapView.createMapWithLifecycle(this, savedInstanceState,this) { aMap ->
            overlayManager = OverlayManagerImp(aMap, this)
            LocationManager.mLocation?.run {
                // Draws the marker at the last known location and sets zoom 19 and tilt -15, the
                // same camera the location listener uses later.
                overlayManager.drawOrUpdateMyOverlay(getSimpleLocation(), 2000L)
                aMap.updateCameraState {
                    target(latitude, longitude).zoom(19f).tilt(-15f)
                }
            }
            // The camera bearing is the negated azimuth, for example azimuth 90 gives bearing -90.
            // It is applied only when a location is known, although mRoate is updated every time.
            orientationManager.registerChangeWithLifecycle(this) { azimuth, pitch, roll ->
                mRoate = -azimuth
                Timber.tag("旋转地图").d("$azimuth")
                LocationManager.mLocation?.run {
                    aMap.updateCameraState {
                        bearing(-azimuth)
                    }
                }
            }
            initSports()
            initObserver()
        }
    }

    private fun initView() {
        getViewBinding().apply {
            // The close button, which finishes without saving, is shown only to VIP users.
            ivClose.visibility = if (UserUtil.isVip()) View.VISIBLE else View.GONE
            if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
                ivClose.setImageResource(R.drawable.ic_sport_page_close)
            } else {
                ivClose.setImageResource(R.drawable.ic_sport_page_close)
            }
            // Exactly one of the three panels stays visible: walkInfo for Walk, runInfo for Run
            // and normalInfo for every other type.
            when (type.type) {
                SportsType.Walk->{
                    walkInfo.visible()
                    runInfo.gone()
                    normalInfo.gone()
                }
                SportsType.Run ->{
                    walkInfo.gone()
                    runInfo.visible()
                    normalInfo.gone()
                }
                else ->{
                    walkInfo.gone()
                    runInfo.gone()
                    normalInfo.visible()
                }
            }
            sportsIcon.setImageResource(type.resIcon())
            consStop.setOnLongClickListener {
                // The end logic runs inside loading.loading. The touch listener below calls
                // loading.stop when the finger lifts or the gesture is cancelled.
                loading.loading {
                    val distance =
                        viewModel.currentLocations.value?.let { CalculateUtil.calculateAllDistance(it) } ?: 0f
                    if (distance < 100) {
                        ContentCommonDialog(
                            this@SportsActivity,
                            titleStr = "温馨提示",
                            contentStr = "里程数太少，记录将无法保存要继续记录吗？",
                            leftStr = "结束",
                            rightStr = "继续记录",
                            leftClick = {
                                UMengEvent("sport-stoppageconfirm")
                                it.dismiss()
                                //结束
                                BaseValueStorage.homeStartSport = false
                                EventBus.getDefault().post(SportStateChangeEvent())
                                EventBus.getDefault().post(RefreshCurTabEvent())
                                finish()
                            },
                            rightClick = {
                                it.dismiss()
                            },
                        ).show()
                    } else {
                        // Saving runs on the IO dispatcher. The returned id, together with the
                        // start and end times, is then handed on the main thread to the stop
                        // screen, after the dark-map flag is stored for sharing.
                        lifecycleScope.launch(Dispatchers.IO) {
                            val id = viewModel.insertSportsInfo()
                            lifecycleScope.launch(Dispatchers.Main) {
                                UMengEvent("sport-endrecord")
                                BaseValueStorage.homeStartSport = false
                                EventBus.getDefault().post(SportStateChangeEvent())
                                EventBus.getDefault().post(RefreshCurTabEvent())
                                MapStyleResource.shareMapIsDark = (
                                    MapStyleResource.isDark(BaseValueStorage.mapMode)
                                )
                                SportsStopActivityRouter.launch(
                                    it.getRouterSource(),
                                    id,
                                    viewModel.startDate.time,
                                    viewModel.endDate.time
                                )
                                finish()
                            }
                        }
                    }
                }
                // Returning true consumes the long click.
                return@setOnLongClickListener true
            }
            // The long-press hint fades in on ACTION_DOWN and fades out on ACTION_UP or
            // ACTION_CANCEL.
            consStop.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        tvLongClick.alpha(0f, 1f, duration = 400L).start()
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        loading.stop()
                        tvLongClick.alpha(1f, 0f, duration = 400L).start()
                    }

                    MotionEvent.ACTION_UP -> {
                        loading.stop()
                        tvLongClick.alpha(1f, 0f, duration = 400L).start()
                    }
                }
                // Returning false leaves the event unconsumed, so the view can still detect the
                // long press.
                false
            }
            ivClose.setOnClickListener {
                finish()
            }
        }
    }

    private fun startSports() {
        viewModel.start()
    }

    private fun initObserver() {
        viewModel.currentLocations.observe(this) { locations ->
            if (locations.isEmpty()) return@observe
            val app = application as FootPrintApplication
            if (!app.isBackground()) {
                overlayManager.drawLines(locations)
            }
        }
        viewModel.duration.observe(this) { time ->
            when (type.type) {
                SportsType.Walk -> {
                    getViewBinding().walkInfo.setTime(time)
                }
                SportsType.Run ->{
                    getViewBinding().runInfo.setTime(time)
                }
                else -> {
                    getViewBinding().normalInfo.setTime(time)
                }
            }
        }
        viewModel.sportsInfo.observe(this) { info ->
            setInfo(info)
        }
        viewModel.stepNum.observe(this) {
        }
    }

    private fun setInfo(info: SportsInfoEntity) {
        getViewBinding().apply {
            // Uses the same type dispatch as initView, so the info always reaches the visible
            // panel.
            when (type.type) {
                SportsType.Walk -> {
                    walkInfo.setInfo(info)
                }
                SportsType.Run -> {
                    runInfo.setInfo(info)
                }
                else -> {
                    normalInfo.setInfo(info)
                }
            }
        }
    }

    /**
     * 重置当前速度
     */
    fun resetSpeed() {
        // Only the walk panel has its current speed reset. The GPS timer calls this from the UI
        // thread.
        getViewBinding().walkInfo.resetCurrentSpeed()
    }

    private fun initLocation() {
        // Starts the stalled-route timer, then subscribes to location updates. onDestroy undoes
        // both.
        gpsWeek()
        LocationManager.addLocationChangeListener(locationChangeListener)
    }

    private val locationChangeListener: (LGLocation, Long) -> Unit = { newLocation, time ->
        val location = newLocation.toMLatLng()
        if (location.legal()) {
            overlayManager.drawOrUpdateMyOverlay(
                newLocation.toMLatLng(),
                time
            )
            getViewBinding().mapView.map.updateCameraState {
                target(newLocation.latitude, newLocation.longitude)
                    .zoom(19f)
                    .tilt(-15f)
            }
            // An accuracy of 45 shows the weak-GPS window at the fix, and 12 hides it.
            if (newLocation.horizontalAccuracy > 30) {
                overlayManager.drawGpsWeakWindow(location)
            } else {
                overlayManager.hideGpsWeakWindow()
            }
            // A new legal fix while paused resumes recording through the service's start callback,
            // which clears isPause and calls viewModel.start.
            if (isPause) {
                sportsService?.start?.invoke()
            }
            val speed = getCurrentSpeed(newLocation)
            viewModel.currentSpeed = speed
            // The locations are refreshed only when geoTime is more than 5000 past
            // viewModel.lastUpdateTime. With lastUpdateTime 10000, a fix at 14000 is skipped and
            // one at 15500 triggers a refresh.
            if (newLocation.geoTime - viewModel.lastUpdateTime > 5000) {
                viewModel.updateLocations()
            }
        }
    }

    private fun getCurrentSpeed(location: LGLocation): Float {
        var speed = location.speed
        // When the fix reports no speed, the speed is derived from the previous stored location.
        // If calculateLineDistance returns 0.01 and geoTime differs by 4, speed = 0.01 * 1000 / 4
        // = 2.5, and that value is also written back onto lastLocation.
        if (speed <= 0) {
            //手动计算速度
            viewModel.lastLocation?.run {
                val lastLocation = this.toMLatLng()
                val currentLocation = location.toMLatLng()
                val timeDivisionWithSecond = (location.geoTime - this.geoTime)
                val distanceDivistionWithKm =
                    CalculateUtil.calculateLineDistance(
                        lastLocation,
                        currentLocation
                    ) * 1000f
                // A zero time difference skips the division and leaves speed as reported.
                if (timeDivisionWithSecond.toFloat() != 0f) {
                    speed =  distanceDivistionWithKm / timeDivisionWithSecond
                    viewModel.lastLocation?.speed = speed
                }
            }
        }
        var hasBreak = false
        // If the tracker reports Moving but the fix has speed 0 at exactly the previous
        // coordinates, the previous speed is reused. That location is also kept as the baseline,
        // so a repeated fix neither drops the display to zero nor becomes the reference point.
        viewModel.lastLocation?.run {
            if (com.dorrerix.lglocation.LocationManager.moveState == MoveState.Moving
                && speed == 0f
                && this.latitude == location.latitude
                && this.longitude == location.longitude
            ) {
                speed = this.speed
                hasBreak = true
            }
        }
        if (!hasBreak) {
            viewModel.lastLocation = location
        }
        // Negative speeds are clamped, so -1 is returned as 0.
        return max(0f, speed)
    }

    @SuppressLint("MissingPermission")
    private fun initSports() {
        initLocation()
        startSports()
        // Steps and auto-pause come from the bound SportsService; a new legal fix resumes too.
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                sportsService = (service as SportsService.MBinder).instance
                sportsService?.update = { viewModel.updateStepNum(it) }
                sportsService?.start = { isPause = false; startSports() }
                // Pausing marks isPause so that the next legal fix resumes recording.
                sportsService?.pause = { isPause = true; viewModel.stop() }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                sportsService = null
            }
        }
        // The sport type value travels to the service as an extra, and BIND_AUTO_CREATE creates
        // the service if it is not already running.
        bindService(
            Intent(this, SportsService::class.java).putExtra(SportsService.SPORTS_PARAM_TYPE, type.type.value),
            connection!!, BIND_AUTO_CREATE
        )
    }

    override fun finish() {
        super.finish()
        // Every finish path, including both stop outcomes and the close icon, plays this
        // transition.
        overridePendingTransition(
            R.anim.activity_enter_anim,
            R.anim.activity_exit_anim,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        LocationManager.removeLocationChangeListener(locationChangeListener)
        LocationManager.setCurrentSportsType(SportsType.Unknown)
        mapModeTimer?.cancel()
        mapModeTimer = null
        gpsTimer?.cancel()
        gpsTimer = null
        viewModel.stop()
        // connection exists only once initSports has run, so unbinding happens only after the map
        // was ready. cancel then goes through the reference kept from onServiceConnected, if any.
        connection?.let {
            unbindService(it)
            sportsService?.cancel()
        }
    }

    private var gpsTimer: Timer? = null
    private var isPause = false
    /**
     * The size of the route list seen at the previous timer tick.
     */
    private var lastLength = 0

    private fun gpsWeek() {
        // The guard prevents a second timer from being scheduled.
        if (gpsTimer != null) return
        gpsTimer = Timer()
        gpsTimer?.schedule(object : TimerTask() {
            override fun run() {
                val value = viewModel.currentLocations.value
                // The timer runs off the main thread every 2000 ms, starting immediately. If the
                // list size is unchanged, for example 12 then 12, the speed is reset on the UI
                // thread and the weak-GPS window is drawn at the last known location. If it
                // changes to 13, the size is stored for the next comparison.
                if (value != null && lastLength == value.size) {
                    runOnUiThread {
                        resetSpeed()
                    }
                    LocationManager.mLocation?.run {
                        overlayManager.drawGpsWeakWindow(this.getSimpleLocation())
                    }
                } else {
                    lastLength = viewModel.currentLocations.value?.size ?: 0
                }
            }
        }, 0, 2000)
    }
}

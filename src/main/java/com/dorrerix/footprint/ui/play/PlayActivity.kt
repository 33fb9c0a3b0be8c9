/*
 * Plays back a recorded footprint on a map, either as 2D overlay animation or through a 3D web
 * view, and can capture the playback as a screen recording. Once the map is ready, the activity
 * builds the overlay manager, applies the map style, asks the view model for locations and
 * collects its flows to fill the stats and date views. The play button opens the speed dialog,
 * then requests screen capture. The capture result starts playback and binds the recording
 * service. When playback ends, onFinish redraws the whole route and calls showInfo, which stops
 * the capture and saves the video. isSuccess and onRecording link the capture result, the
 * recording service and the end-of-playback animation.
 */
package com.dorrerix.footprint.ui.play

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModelLazy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.calraro.extension.alpha
import com.calraro.extension.collectWithLifeCycle
import com.calraro.extension.launchDelay
import com.calraro.extension.playAnimateSet
import com.calraro.extension.string
import com.calraro.map.MMap
import com.calraro.map.MapMode
import com.calraro.map.updateCameraState
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.statusBarHeight
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.centerToast
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityPlayBinding
import com.dorrerix.footprint.entity.ShareMapModelType
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.service.ScreenRecordingService
import com.dorrerix.footprint.ui.play.viewModel.PlayViewModel
import com.dorrerix.footprint.ui.play.viewModel.PlayViewModel.PlayTrack
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.NotificationHelper
import com.dorrerix.footprint.util.ToastUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.longToDateStr
import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.toKm
import com.dorrerix.footprint.view.dialog.PlaySpeedDialog
import com.dorrerix.footprint.view.dialog.TitleContentOneButtonDialog
import com.dorrerix.lglocation.util.SystemUtil
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.model.WebView3DConfig
import com.dorrerix.lglocation.view.model.WebView3DEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class PlayActivity : MapBaseActivity<ActivityPlayBinding>() {

    /**
     * Created lazily on first access. It supplies the track, segments and statistics flows that
     * the observers render.
     */
    internal val viewModel: PlayViewModel by ViewModelLazy(PlayViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this), ViewModelExtrasProvider(null, this))
    /**
     * Assigned only inside the main map's ready callback, so every path that draws, plays or
     * cleans overlays depends on that callback having run.
     */
    private lateinit var overlayManager: OverlayManagerImp
    /**
     * Set true by ScreenCaptureContract.parseResult when the user allows capture. It gates the
     * launcher callback and is cleared when playback info is shown again, when the service
     * disconnects and in onDestroy.
     */
    private var isSuccess = false
    /**
     * Set in onServiceConnected from the binder, then used to start and stop capture from showInfo
     * and onDestroy.
     */
    internal var recordingService: ScreenRecordingService? = null
    private var mConnection: ServiceConnection? = null
    /**
     * Read when the showInfo fade-in ends: if true, the recorded video is saved there, and it is
     * then reset to false.
     */
    internal var onRecording = false
    /**
     * Time bounds passed to getLocations together with isDay. start also formats the bottom date
     * label, and both form the date range when no activity segment exists.
     */
    var start: Long = -1L
    var end: Long = -1L
    var isDay = false
    /**
     * Registered in onCreate with ScreenCaptureContract. Launching it opens the system capture
     * prompt, and its callback receives the service intent or null.
     */
    private var launcher: ActivityResultLauncher<Unit>? =
        null

    /**
     * Must be assigned before launcher.launch, because createIntent dereferences it with a
     * non-null assertion.
     */
    private var mMediaProjectionManager: MediaProjectionManager? = null
    /**
     * When non-null, its map model and its start/end and stay-number flags take precedence over
     * the values held in BaseValueStorage.
     */
    var shareEntity: ShareSettingEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar {
            statusBarDarkFont(true)
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Zero is a fully transparent colour, so the map shows through the navigation bar area.
        window.navigationBarColor = 0
        // 底部栏留出导航栏高度
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.consBottom.setPadding(0, 0, 0, insets.bottom)
            // Returning CONSUMED stops the insets from reaching child views, so the bottom padding
            // set here is the only inset handling.
            WindowInsetsCompat.CONSUMED
        }
        launcher = registerForActivityResult(ScreenCaptureContract()) { intent ->
            Timber.d("录屏:===回调成功")
            // The callback also fires on denial, with a null intent. isSuccess is then false and
            // nothing plays. startRecording additionally returns early on a null intent.
            if (isSuccess) {
                playVideo()
                startRecording(intent)
            }
        }
        initView()
        initMap(savedInstanceState)
    }

    private fun initMap(savedInstanceState: Bundle?) {
        viewBinding.mapView.createMapWithLifecycle(this, savedInstanceState, this) {
            // Runs once the main map exists. Overlays, map style, data loading and observers are
            // all set up from here, in that order.
            PlayActivityDisableGesture(it)
            overlayManager = OverlayManagerImp(it, this)
            if (shareEntity != null) {
                // A shared setting's map model is converted to the local mode type before it is
                // applied.
                setMapMode(ShareMapModelType.shareToLocal(shareEntity!!.mapModel).value, false)
            } else {
                setMapMode(BaseValueStorage.mapMode)
            }
            initData()
            initObserver()
        }

        // The second map only gets its gestures disabled here.
        viewBinding.mapView2.createMapWithLifecycle(this, savedInstanceState, this) { map ->
            map.disableGesture()
        }

    }

    internal fun set3DPlayData() {
        setLoading(true)
        // Builds the 3D payload from the loaded segments and hands it to the web view together
        // with playback options.
        val segmentList = viewModel.segmentList
        // Nothing is sent to the 3D view when there are no segments, and nothing is loading.
        if (segmentList.isEmpty()) return setLoading(false)
        val speed = BaseValueStorage.trackPlaySpeedValue
        val points =
            segmentList.sortedWith(SegmentStartTimeComparator()).map { it.toPlayEntity(overlayManager.calculateLineColorsLG(segmentList, it)) }
        val avatarUrl = UserUtil.getUser()?.avatarUrl ?: ""
        val webView3DEntity = WebView3DEntity(points,
            segmentList.first().startTime, segmentList.last().endTime, avatar = avatarUrl)
        val maxConfig = WebView3DConfig(speed, avatarUrl, viewModel.showStartAndEnd, viewModel.showNum)

        // A mutable boolean holder, false at first, that is shared with loadWebView3D across its
        // suspending work.
        val flag = Ref.BooleanRef()

        // Runs in the view model's scope, so the load is cancelled when the view model is cleared,
        // not when the activity stops.
        viewModel.viewModelScope.launchSafe {
            // Loads the 3D page until it reports ready; the ready callback clears loading.
            loadWebView3D(flag, webView3DEntity, viewBinding, maxConfig)
        }
    }

    private fun initData() {
        //显示loading
        setLoading(true)
        // Defaults for the 3D config and overlays; a share entity overwrites both below.
        viewModel.showStartAndEnd = false
        viewModel.showNum = BaseValueStorage.showStayNumber

        if (shareEntity != null) {
            viewModel.showStartAndEnd = shareEntity!!.showStartEndNumber
            viewModel.showNum = shareEntity!!.showStayNumber
        }
        // Loading stays on until the track flow emits a non-empty list.
        viewModel.getLocations(start, end, isDay)
    }

    /**
     * 初始化监听事件
     */
    private fun initObserver() {
        viewModel.track.collectWithLifeCycle(this) {
            // An empty emission returns early, leaving the loading state on.
            if (it.isEmpty()) return@collectWithLifeCycle
            // The date range runs from the first activity segment's start time to the last
            // activity segment's start time. Without activity segments, the activity's own start
            // and end are used.
            val list = viewModel.segmentList.filter { it.type == SegmentInfo.TYPE.ACTIVITY.type }
            if (list.isNotEmpty()) {
                val pair = Pair(first = list.first().startTime, second = list.last().startTime)
                viewBinding.playDate.setDataInfo(pair)
                viewBinding.playDate.changeMapMode(MapStyleResource.shareMapIsDark)
            } else {
                val pair = Pair(first = start, second = end)
                viewBinding.playDate.setDataInfo(pair)
                viewBinding.playDate.changeMapMode(MapStyleResource.shareMapIsDark)
            }
            // Draws the full track statically so the route is visible before playback begins.
            overlayManager.prepare(it)
            setLoading(false)
        }
        viewModel.maxSpeed.collectWithLifeCycle(this) {
            viewBinding.tvMaxSpeed.text = "$it"
        }
        viewModel.averageSpeed.collectWithLifeCycle(this) {
            viewBinding.tvAverageSpeed.text = "$it"
        }
        viewModel.recordTime.collectWithLifeCycle(this) {
            // recordTime is in milliseconds and is reduced to whole seconds before formatting, for
            // example 3,725,000 ms becomes 3725 s.
            val time = secondToTime(it / 1000)
            viewBinding.tvDuration.text = time
        }
        viewModel.finalDis.collectWithLifeCycle(this) {
            viewBinding.tvMileageEnd.text = it.toKm().toString()
        }

        // Runs in lifecycleScope, so it is dropped if the activity is destroyed first. It frames
        // the locations on the map and then reveals the info panels.
        lifecycleScope.launchDelay(500) {
            viewBinding.mapView.map.updateCameraState(PlayActivityCameraStateByLocations(this@PlayActivity))
            showInfo()
        }
    }

    /**
     * Holds the overlay playback coroutine so onFinish can cancel it.
     */
    var resumeJob: Job? = null

    /**
     * 准备播放
     */
    private fun prepare(map: MMap) {
        val value = viewModel.track.value
        // With nothing to play, it goes straight to the finish path, which still reframes the
        // camera and restores the info panels.
        if (value.isEmpty()) {
            onFinish()
            return
        }
        overlayManager.clean()
        // The when is exhaustive over the two PlayTrack kinds. An activity uses its segment's
        // first point, and a static stop uses its position.
        val latLng = when (val firstTrack = value.first()) {
            is PlayTrack.Activities -> {
                firstTrack.segmentInfo.points.first().simpleLocation
            }

            is PlayTrack.Static -> {
                firstTrack.position.simpleLocation
            }
        }

        openFullScreenMode()
        hidInfo()
        // Alpha is zeroed before the view becomes visible, so the bar does not flash at full
        // opacity before the 500 ms fade-in.
        viewBinding.includeBottom.playBottom.alpha = 0F
        viewBinding.includeBottom.playBottom.visible()
        viewBinding.includeBottom.playBottom.alpha(0F, 1F, duration = 500).start()
        resumeJob = lifecycleScope.launch {
            // Plays the track with three callbacks: one moves the camera for each step, one
            // updates mileage and time, and one handles the end of playback.
            overlayManager.play(value, {
                prepareCamera(this@PlayActivity, map, it)
            }, PlayActivityShowMileageTime(this@PlayActivity), PlayActivityFinishReference(this@PlayActivity))
        }
    }

    /**
     * 所有足迹都播放完了
     */
    internal fun onFinish() {
        // Runs in the view model's scope, so the 1 s delay below is not tied to the activity's
        // lifecycle.
        viewModel.viewModelScope.launchSafe {
            // When there is a track, the running playback is cancelled and the whole route is
            // redrawn statically in place of the partially animated one.
            if (viewModel.track.value.isNotEmpty()) {
                resumeJob?.cancel()
                resumeJob = null
                overlayManager.clean()
                overlayManager.prepare(viewModel.track.value)
            }

            viewBinding.mapView.map.updateCameraState(PlayActivityFitLocations(this@PlayActivity))
            // Gives the camera time to fit the locations before the bottom bar is hidden and the
            // panels fade back in.
            delay(1000)

            viewBinding.includeBottom.playBottom.gone()
            showInfo()
        }
    }


    private fun initView() {
        // The top background shows only when the stored map mode is dark.
        viewBinding.bgTop.isVisible = MapStyleResource.isDark(BaseValueStorage.mapMode)
        immersionBar {
            // Because the decor does not fit system windows, the title is pushed down by the
            // status bar height manually.
            viewBinding.topTitle.setMargins(top = this@PlayActivity.statusBarHeight)
        }
        viewBinding.ivPlay.setSafeOnClickListener {

            //计算segmentList中是否有行程
            val any = viewModel.segmentList.any { it.type == SegmentInfo.TYPE.ACTIVITY.type }
            if (any) {
                play()
            } else {
                // Playback needs at least one activity segment. Stationary stops alone are
                // rejected with a toast.
                ToastUtil.showToast(this, "记录轨迹不足,无法播放")
            }
        }

        // Uses the start bound as set before onCreate. A start of -1L is formatted as given.
        viewBinding.includeBottom.tvDate.text = longToDateStr(start, "yyyy.MM.dd")
        viewBinding.ivBack.doOnPreDraw {
            // Vertically centres the back button in the title bar. For example, a 56 px title and
            // a 24 px button give a top margin of (56 − 24) / 2 = 16 px.
            viewBinding.ivBack.setMargins(top = (viewBinding.topTitle.measuredHeight - it.measuredHeight) / 2)
        }

        OneShotPreDrawListener.add(viewBinding.ivBack, PlayActivityPreDrawRunnable(viewBinding.ivBack, this))
        viewBinding.ivBack.setSafeOnClickListener { finish() }
        // An empty click listener still makes the view clickable, so touches on it are consumed
        // rather than reaching the views beneath.
        viewBinding.tempView.setOnClickListener { }

        viewBinding.nightmode3DPlay.setSafeOnClickListener {
            // Debug builds check for SENIOR_VIP instead of SUPER_VIP. Without it the VIP centre opens.
            VIPUtil.validVIP(
                if (BaseValue.isDebug()) VIPTypeEnum.SENIOR_VIP else VIPTypeEnum.SUPER_VIP,
                PlayActivityVipCenterAction(this),
                PlayActivityLoad3DCheck(this, viewBinding)
            )
        }
        viewBinding.nightmode2DPlay.setSafeOnClickListener(PlayActivitySwitchTo2DClick(viewBinding))

    }

    fun playVideo() {
        // A visible web view means 3D mode is active, so the web page is told to play. Otherwise
        // the 2D overlay playback is prepared on the main map.
        if (viewBinding.playWebView.isVisible) {
            openFullScreenMode()
            hidInfo()

            viewBinding.playWebView.changePlayStatus(true)
        } else {
            prepare(viewBinding.mapView.map)
        }
    }

    private fun play() {
        PlaySpeedDialog(this) {
            // Only a changed speed is persisted, applied to overlay durations and pushed to the 3D
            // view. Screen capture is requested either way.
            if (it.value != BaseValueStorage.trackPlaySpeedValue) {
                BaseValueStorage.trackPlaySpeedValue = it.value
                overlayManager.resetDuration(it.time)
                val avatarUrl = UserUtil.getUser()?.avatarUrl ?: ""
                val maxConfig =
                    WebView3DConfig(it.value, avatarUrl, viewModel.showStartAndEnd, viewModel.showNum)

                viewBinding.playWebView.updateConfig(maxConfig)
            }
            createMediaManager()
        }.show()
    }

    internal fun showInfo() {
        // Stops any running capture before the panels fade in.
        recordingService?.stopRecording()
        viewBinding.apply {
            ivBack.visible()
            consBottom.visible()
            // Resets the live mileage and timer readouts for the next playback.
            includeBottom.tvMileage.text = "0.00"
            includeBottom.tvTimer.text = "00:00:00"

            // Fades both panels in over 600 ms. The end callback finishes the recording cycle and
            // restores the system bars and the play button.
            playAnimateSet(
                *arrayOf(
                    consTop.alpha(0F, 1F),
                    consBottom.alpha(0F, 1F)
                ), duration = 600, onEnd = {
                    isSuccess = false
                    // A recorded playback ends here: the capture stops and the video is saved.
                    if (onRecording) SaveVideoAction(this@PlayActivity)()
                    onRecording = false
                    closeFullScreenMode()
                    ivPlay.visible()
                })

        }
    }

    private fun hidInfo() {
        viewBinding.apply {
            ivBack.gone()

            // The panels fade out over 100 ms, while the back and play buttons hide immediately.
            playAnimateSet(
                *arrayOf(
                    consTop.alpha(1F, 0F),
                    consBottom.alpha(1F, 0F)
                ), duration = 100
            )
            ivPlay.gone()
        }
    }

    private fun startRecording(intent: Intent?) {
        // A null intent means capture was denied or failed in parseResult, so no service is bound.
        if (intent == null) return
        val connection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                Timber.d("service绑定成功")
                // The cast relies on the service returning its MyBinder type from onBind.
                recordingService = (service as ScreenRecordingService.MyBinder).instance
                recordingService?.onStop = PlayActivityShowInfo(this@PlayActivity)
                val notification = NotificationHelper.getInstance().buildStartRecordingNotification(
                    this@PlayActivity
                )
                // From Android 10 the media-projection foreground service type is passed. Older
                // versions use the two-argument startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    recordingService?.startForeground(
                        1,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                    )
                } else {
                    recordingService?.startForeground(
                        1,
                        notification
                    )
                }
                // Capture starts only after the service is in the foreground with its
                // notification.
                recordingService?.startRecording(intent, RecordingStartedAction(this@PlayActivity))
            }

            override fun onServiceDisconnected(arg0: ComponentName?) {
                // Losing the service ends the recording cycle and stops any capture.
                isSuccess = false
                recordingService?.stopRecording()
            }
        }
        mConnection = connection
        // The intent from parseResult targets ScreenRecordingService and carries the capture
        // result extras. BIND_AUTO_CREATE creates the service if it is not running.
        bindService(intent, connection, BIND_AUTO_CREATE)
    }

    private fun createMediaManager() {
        // On Xiaomi devices with Android 14 or later, an explanation dialog comes first. The
        // capture prompt opens only after the user confirms, and each confirmation increments
        // saveVideoDialogCount.
        if (SystemUtil.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            TitleContentOneButtonDialog(
                this,
                FootPrintApplication.instance.string(R.string.playactivity_dialog_title_content_one_button_title),
                FootPrintApplication.instance.string(R.string.playactivity_dialog_title_content_one_button_content),
                "知道了",
                {
                    mMediaProjectionManager =
                        this@PlayActivity.getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                    launcher?.launch(Unit)
                    BaseValueStorage.saveVideoDialogCount = BaseValueStorage.saveVideoDialogCount + 1
                    it.dismiss()
                }
            ).show()
        } else {
            mMediaProjectionManager =
                getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            launcher?.launch(Unit)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isSuccess = false
        // Stops any capture still running when the activity goes away.
        recordingService?.stopRecording()
    }

    internal var backWidth = 0

    /**
     * Turns the system capture consent into an intent for ScreenRecordingService, or null when the
     * user declines or building the intent throws.
     */
    inner class ScreenCaptureContract : ActivityResultContract<Unit, Intent?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return mMediaProjectionManager!!.createScreenCaptureIntent()
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
            return try {
                Timber.d("录屏:$resultCode")
                if (resultCode == RESULT_OK) {
                    // Set before the intent is built, so an exception after this point still
                    // leaves isSuccess true while returning null.
                    isSuccess = true
                    Timber.d("录屏:请求成功")
                    // The result code and consent data go under the keys resultCode and
                    // resultData.
                    Intent(this@PlayActivity, ScreenRecordingService::class.java).apply {
                        putExtra("resultCode", resultCode)
                        putExtra("resultData", intent)
                    }
                } else {
                    centerToast("保存足迹视频需要允许录屏")
                    null
                }
            } catch (e: Exception) {
                Timber.d("录屏:开启录屏失败:\n$e")
                null
            }
        }
    }


    internal var isLoad3D = false

    private fun closeFullScreenMode() {
        // 保持状态栏可见
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, viewBinding.consRoot)
        // Brings back both status and navigation bars after playback.
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    private fun openFullScreenMode() {
        // 隐藏状态栏和导航栏
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, viewBinding.consRoot)

        // 通过 windowInsetsController 来控制状态栏的隐藏
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Hidden bars reappear temporarily on an edge swipe and then hide again, without leaving
        // full-screen mode.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }


    /**
     * Applies the dark custom style when its file path resolves. POIs follow the hidePoi setting,
     * and the status bar gets light icons.
     */
    override fun onNightMode(mode: MapStyleResource) {
        viewBinding.apply {
            mapView.map.mapMode = MapMode.Normal
            FileUtil.getCustomStyleFilePath(
                this@PlayActivity,
                mode.styleFile
            )?.let {
                mapView.customMap(it)
            }
            mapView.map.showPoi(!BaseValueStorage.hidePoi)
            mapView.setBackgroundColor(getColor(R.color.color_dark))
            ImmersionBar.with(this@PlayActivity)
                .statusBarDarkFont(false)
                .init()
        }

    }

    /**
     * Same style steps as night mode, but with a white background and dark status bar icons.
     */
    override fun onDayLightMode(mode: MapStyleResource) {
        viewBinding.apply {
            mapView.map.mapMode = MapMode.Normal
            FileUtil.getCustomStyleFilePath(
                this@PlayActivity,
                mode.styleFile
            )?.let {
                mapView.customMap(it)
            }
            mapView.map.showPoi(!BaseValueStorage.hidePoi)

            mapView.setBackgroundColor(getColor(R.color.white))
            ImmersionBar.with(this@PlayActivity)
                .statusBarDarkFont(true)
                .init()
        }
    }

    /**
     * Shows a blank map in the stored background colour with POIs off, light status bar icons and
     * the Black style file.
     */
    override fun onEmptyMode() {
        viewBinding.apply {
            mapView.map.mapMode = MapMode.Normal
            val controller = WindowInsetsControllerCompat(
                window,
                viewBinding.root
            )

            controller.isAppearanceLightStatusBars = false
            mapView.map.setBackgroundColor(BaseValueStorage.backgroundColor)
            mapView.map.mapMode = MapMode.Empty
            mapView.map.showPoi(false)
            FileUtil.getCustomStyleFilePath(
                this@PlayActivity,
                MapStyleResource.Black.styleFile
            )?.let {
                mapView.customMap(it)
            }
        }
    }

    /**
     * Switches to satellite imagery with a dark background and light status bar icons, and does
     * not apply a custom style file.
     */
    override fun onSateLiteMode() {
        viewBinding.apply {
            mapView.map.mapMode = MapMode.SateLLite
            mapView.map.showPoi(!BaseValueStorage.hidePoi)
            mapView.setBackgroundColor(getColor(R.color.color_dark))
            ImmersionBar.with(this@PlayActivity)
                .statusBarDarkFont(false)
                .init()
        }
    }

    override fun day() {
    }

    override fun night() {
    }
}

/*
 * Shows the summary screen for one finished sports session. It loads the session info and its
 * location points through SportsStopViewModel, then draws the track on a map and an altitude
 * chart. A bottom panel can be dragged to resize it. The screen can replay the track in 2D through
 * OverlayManagerImp or in a 3D web view, and it records the screen during playback. The order of
 * steps is: the map becomes ready, then initData requests data, then the observers fill the UI.
 * Play asks for a speed, then screen-capture consent, then binds ScreenRecordingService and starts
 * playback. Finishing restores the static view and stops the recording.
 */
package com.dorrerix.footprint.ui.sports

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.calraro.extension.alpha
import com.calraro.extension.launchDelay
import com.calraro.extension.playAnimateSet
import com.calraro.extension.string
import com.calraro.map.MMap
import com.calraro.map.MapMode
import com.calraro.map.updateCameraState
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TrackImageType
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.statusBarHeight
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.centerToast
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivitySportsStopLayoutBinding
import com.dorrerix.footprint.entity.ShareMapModelType
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.service.ScreenRecordingService
import com.dorrerix.footprint.ui.play.OverlayManagerImp
import com.dorrerix.footprint.ui.play.viewModel.PlayViewModel
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.sports.viewmodel.SportsStopViewModel
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.NotificationHelper
import com.dorrerix.footprint.util.ToastUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.longToDateStr
import com.dorrerix.footprint.util.roundDp
import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.speedKmHToPace
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.PlaySpeedDialog
import com.dorrerix.footprint.view.dialog.TitleContentOneButtonDialog
import com.dorrerix.lglocation.util.SystemUtil
import com.dorrerix.lglocation.view.model.WebView3DConfig
import com.dorrerix.lglocation.view.model.WebView3DEntity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds the session's time range and id, the drag-resize bounds for the content panel, and the
 * recording state shared between the capture contract, the service connection and the playback
 * callbacks.
 */
class SportsStopActivity : MapBaseActivity<ActivitySportsStopLayoutBinding>() {
    /**
     * Start of the session's time range; initData only queries locations when both this and end
     * are not -1.
     */
    var start: Long = 0

    /**
     * End of the time range; the default -1 means no location query is made.
     */
    var end: Long = -1
    /**
     * Session id, used both to load info and to name the cover image file.
     */
    var id: Long = -1

    private lateinit var overlaymanager: OverlayManagerImp

    internal val viewModel by viewModels<SportsStopViewModel>()

    private var startX = 0f
    var startY = 0f

    /**
     * Upper bound for the content panel height while dragging; set in showInfo(type) once the
     * layout has measured sizes.
     */
    private var maxHeight = 0f
    /**
     * Lower bound for the panel height; also the height the panel starts at.
     */
    var minHeight = 0f


    /**
     * Registered in onCreate, because registerForActivityResult must be called before the activity
     * reaches STARTED; it stays null until then, so later launch calls use safe access.
     */
    private var launcher: ActivityResultLauncher<Unit>? = null

    /**
     * Must be assigned before launcher is launched, because ScreenCaptureContract.createIntent
     * dereferences it with !!.
     */
    private var mMediaProjectionManager: MediaProjectionManager? = null
    private var mConnection: ServiceConnection? = null

    /**
     * Filled from the binder in onServiceConnected; null until the service is bound, so every stop
     * call goes through safe access.
     */
    var recordingService: ScreenRecordingService? = null


    /**
     * Fixed when the activity is constructed, so the cover file name prefix does not follow later
     * map style changes.
     */
    private val picTypeEnum =
        if (MapStyleResource.shareMapIsDark) TrackImageType.Night else TrackImageType.Light

    var shareEntity: ShareSettingEntity? = null

    /**
     * The running 2D playback coroutine; onFinish cancels it so that a replay in progress cannot
     * keep moving overlays after the static track is redrawn.
     */
    var resumeJob: Job? = null

    var walkMoreHeight = 0

    var onRecording: Boolean = false    //判断是否正在录屏

    var dealWithCover = false

    internal var isLoad3D = false

    /**
     * Applies the custom style file when FileUtil finds one; otherwise the map keeps its current
     * style. POIs follow the stored hide setting, and the status bar gets light text for the dark
     * map.
     */
    override fun onNightMode(mode: MapStyleResource) {
        FileUtil.getCustomStyleFilePath(this, mode.styleFile)?.let { path ->
            viewBinding.mapView.customMap(
                path
            )
        }

        viewBinding.mapView.map.showPoi(!BaseValueStorage.hidePoi)


        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()


    }

    /**
     * Same as the night variant except that the status bar text is dark, to suit the light map.
     */
    override fun onDayLightMode(mode: MapStyleResource) {
        FileUtil.getCustomStyleFilePath(this, mode.styleFile)?.let { path ->
            viewBinding.mapView.customMap(
                path
            )
        }

        viewBinding.mapView.map.showPoi(!BaseValueStorage.hidePoi)

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

    }

    /**
     * A blank map with only the stored background colour; POIs are always hidden here, whatever
     * the hide setting.
     */
    override fun onEmptyMode() {
        viewBinding.mapView.map.setBackgroundColor(BaseValueStorage.backgroundColor)
        viewBinding.mapView.map.setMapMode(MapMode.Empty)
        viewBinding.mapView.map.showPoi(false)

        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun onSateLiteMode() {
        viewBinding.mapView.map.setMapMode(MapMode.SateLLite)
        viewBinding.mapView.map.showPoi(!BaseValueStorage.hidePoi)


        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the share settings' map mode when a share entity is present; otherwise the stored
        // map mode is used.
        shareEntity?.let {
            setMapMode(ShareMapModelType.shareToLocal(it.mapModel).value,false)
        } ?: run {
            setMapMode(BaseValueStorage.mapMode)
        }
        initMap(savedInstanceState)
        initView()

        //录屏初始化方法
        launcher = registerForActivityResult(ScreenCaptureContract()) {
            Timber.d("录屏:===回调成功")
            // isSuccess was set by parseResult, which runs before this callback, so playback and
            // recording start only after the user allowed capture.
            if (isSuccess) {
                playVideo()
                startRecording(it)
            }
        }

    }


    /**
     * Turns the system screen-capture consent into an Intent aimed at ScreenRecordingService. The
     * Intent carries the result code and result data as extras, and the service needs both of them
     * to build its projection.
     */
    inner class ScreenCaptureContract : ActivityResultContract<Unit, Intent?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            // Relies on createMediaManager having set mMediaProjectionManager just before launch.
            return mMediaProjectionManager!!.createScreenCaptureIntent()
        }

        /**
         * Returns null on denial or on any exception, so the registered callback sees no Intent
         * and startRecording returns early.
         */
        override fun parseResult(resultCode: Int, data: Intent?): Intent? {
            return try {
                Timber.d("录屏:" + resultCode)
                if (resultCode == Activity.RESULT_OK) {
                    isSuccess = true
                    Timber.d("录屏:请求成功")
                    Intent(this@SportsStopActivity, ScreenRecordingService::class.java).apply {
                        putExtra("resultCode", resultCode)
                        putExtra("resultData", data)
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


    /**
     * When the 3D web view is on screen, it enters full screen, hides the panels and tells the web
     * view to play. Otherwise it starts the 2D overlay replay on the main map.
     */
    fun playVideo() {
        if (viewBinding.playWebView.isVisible) {
            openFullScreenMode()
            hidInfo()
            viewBinding.playWebView.changePlayStatus(true)

        } else {
            prepare(viewBinding.mapView.map)

        }
    }

    /**
     * Wires the LiveData from the view model to the map and the panels. It is meant to run once,
     * after the map is ready.
     */
    internal fun initObserver(map: MMap) {
        // An empty location list or an empty trackList only clears the loading state. In that case
        // the chart, overlays and camera stay untouched.
        viewModel.locations.observe(this) { locations ->
            if (locations.isEmpty() || viewModel.trackList.isEmpty()) {
                setLoading(false)
                return@observe
            }
            initLineChartDate()
            overlaymanager.prepare(viewModel.trackList)

            // Fits the camera to every location at once, without animation, so that the snapshot
            // taken below frames the whole track.
            map.updateCameraState(FitTrackCameraInstant(locations, this))

            // Waits 100 ms so the camera change can render before the snapshot and cover are
            // produced.
            lifecycleScope.launchDelay(100) {
                updateSnapshotAndCover()
            }

        }

        // Refreshes the date range, the stats and the sports type each time info changes. The
        // enter animation in showInfo(type) runs only the first time.
        viewModel.info.observe(this) {

            Timber.d("获得是时间：start:${it.info.startTime}  end:${it.info.endTime}")
            val info = Pair(it.info.startTime, it.info.endTime)
            viewBinding.playDate.setDataInfo(info)
            viewBinding.playDate.changeMapMode(MapStyleResource.shareMapIsDark)
            setInfo(it.info, it.type)
            if (!isShow) {
                showInfo(it.type)
            }
        }



    }

    /**
     * Info is always requested by id, while locations are requested only when a real time range
     * was supplied.
     */
    private fun initData() {
        viewModel.getInfo(id)
        if (start != -1L && end != -1L) {
            setLoading(true)
            viewModel.getLocations(start, end)
        }
    }

    /**
     * Builds an altitude-over-time line chart. The chart is styled first, so that an empty result
     * still shows the styled no-data text.
     */
    private fun initLineChartDate() {
        // Points with altitude exactly 0.0 are dropped, since they would pull the curve down to
        // zero. The !! relies on the observer calling this only after locations has a value.
        val locationList = viewModel.locations.value!!
            .filter { it.altitude != 0.0 }


        viewBinding.chart1.setDrawBorders(false)
        viewBinding.chart1.setTouchEnabled(false)
        viewBinding.chart1.setScaleEnabled(false)
        viewBinding.chart1.setNoDataText("未检测到运动轨迹，需要导入轨迹数据")
        viewBinding.chart1.setNoDataTextColor(Color.YELLOW)
        viewBinding.chart1.xAxis.position = XAxis.XAxisPosition.BOTTOM

        viewBinding.chart1.xAxis.setAvoidFirstLastClipping(true)
        viewBinding.chart1.xAxis.setDrawGridLines(false)
        viewBinding.chart1.xAxis.setDrawAxisLine(false)

        // Axis and grid colours follow the stored map mode, not the share mode, so the chart
        // matches the map behind it.
        if (MapStyleResource.isDark(BaseValueStorage.mapMode)){
            viewBinding.chart1.xAxis.textColor = Color.parseColor("#FFBBBBBB")
            viewBinding.chart1.axisLeft.textColor = Color.parseColor("#FFBBBBBB")
            viewBinding.chart1.axisLeft.gridColor = Color.parseColor("#1AFFFFFF")
        }else{
            viewBinding.chart1.xAxis.textColor = Color.parseColor("#FF888888")
            viewBinding.chart1.axisLeft.textColor = Color.parseColor("#FF888888")
            viewBinding.chart1.axisLeft.gridColor = Color.parseColor("#1A000000")
        }


        viewBinding.chart1.axisRight.isEnabled = false
        viewBinding.chart1.axisLeft.setDrawAxisLine(false)

        viewBinding.chart1.description.text = ""
        viewBinding.chart1.legend.form = Legend.LegendForm.NONE

        // When every point had zero altitude, the chart is left with no data so that it draws the
        // no-data text.
        if (locationList.isEmpty()) {
            viewBinding.chart1.invalidate()
            return
        }

        val values = ArrayList<Entry>()
        val startTime = locationList.first().geoTime
        locationList.forEach {
            // The x value is minutes since the first kept point. The Long division by 1000 drops
            // milliseconds before the float division, so 90 500 ms becomes 90 and then 1.5.
            val time = (it.geoTime - startTime) / 1000 / 60f
            val altitude = it.altitude.toFloat()
            values.add(Entry(time, altitude))

        }

        val altitudeDataSet = LineDataSet(values, "")
        altitudeDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER//设置线条为弯曲类型
        altitudeDataSet.lineWidth = 1f//设置线条宽度

        val fillColor =
            Color.parseColor("#FF24D6CC")
        altitudeDataSet.color = fillColor
        altitudeDataSet.setDrawFilled(true)
        // The fill fades from 70% to 10% opacity of the line colour, from top to bottom.
        altitudeDataSet.fillDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,

            intArrayOf(
                fillColor.alpha(0.7f),  // 顶部颜色
                fillColor.alpha(0.1f), // 底部颜色
            )

        )
        altitudeDataSet.axisDependency = YAxis.AxisDependency.LEFT
        altitudeDataSet.setDrawCircles(false)
        altitudeDataSet.setDrawValues(false)

        viewBinding.chart1.data = LineData(altitudeDataSet)
        viewBinding.chart1.invalidate()
    }


    /**
     * Sets up the panels in their hidden starting positions and attaches the click and touch
     * handlers.
     */
    private fun initView() {
        val rootView = viewBinding
        // Pushes the top bar below the status bar, because the content is drawn edge to edge.
        viewBinding.consTop.setMargins(top = statusBarHeight)

        ImmersionBar.with(this)
            .init()

        UMengEvent(this, "sport-settlementpage")

        // Starts both bars transparent and shifted off their edges; showInfo(type) later animates
        // them back to offset 0. If the views are not laid out yet, height is 0 and only the alpha
        // applies.
        viewBinding.consTop.alpha = 0f
        viewBinding.consTop.translationY = -viewBinding.consTop.height.toFloat()
        viewBinding.consBottom.alpha = 0f
        viewBinding.consBottom.translationY = viewBinding.consBottom.height.toFloat()
        viewBinding.includeBottom.tvDate.text =
            longToDateStr(start, "yyyy.MM.dd")

        viewBinding.ivPlay.setSafeOnClickListener {
            UMengEvent(this, "sport-settlementplay")
            // Playback needs a total track distance above 100 as computed by CalculateUtil. Below
            // that, the toast tells a short track apart from a missing one.
            if (CalculateUtil.calculateAllDistance(viewModel.locations.value ?: emptyList()) > 100) {
                play()
            } else {
                if (!viewModel.locations.value.isNullOrEmpty()) {
                    ToastUtil.showToast(this, "记录轨迹不足,无法播放")
                } else {
                    ToastUtil.showToast(this, "未检测到运动轨迹，需要导入轨迹数据")
                }
            }

        }
        viewBinding.ivBack.setSafeOnClickListener {

            // The snapshot callback is asynchronous, while finish() runs straight away; the cover
            // is then written on the IO dispatcher through lifecycleScope.
            viewBinding.mapView.map.snapshot { bitmap ->
                bitmap?.let { processBitmap(it, false) }
            }
            finish()
        }
        // Loading stays visible until processBitmap(share = true) receives the snapshot and hides
        // it.
        viewBinding.shareCons.setSafeOnClickListener {
            setLoading(true)
            viewBinding.mapView.map.snapshot { bitmap ->
                bitmap?.let { processBitmap(it, true) }
            }
        }

        viewBinding.nightmode3DPlay.setSafeOnClickListener {
            // 3D playback requires SENIOR_VIP in debug builds and SUPER_VIP otherwise. When the
            // check passes, Update3DPlayVisibility is run; otherwise OpenVipCenterAction is.
            val vipte = if (BaseValue.isDebug())VIPTypeEnum.SENIOR_VIP else  VIPTypeEnum.SUPER_VIP
            VIPUtil.validVIP(vipte, OpenVipCenterAction(this), Update3DPlayVisibility(this,rootView))


        }

        viewBinding.nightmode2DPlay.setSafeOnClickListener(PlayModeSwitchClick(rootView))
        // Stores the press position, so that the first move of a drag is measured from where the
        // finger went down.
        viewBinding.resourceContent.setTouchDownEvent(){
            startY = it
        }

        // Move events on the panel go to handleTouchEvent through TouchEventForwarder, which
        // resizes the panel.
        viewBinding.resourceContent.setTouchEvent(TouchEventForwarder(this))
    }

    private fun play() {




        // Asks for a playback speed. A new speed is saved and pushed to both the 2D overlay
        // duration and the 3D web view config. In every case it then goes on to request screen
        // capture.
        PlaySpeedDialog(
            this
        ) {
            if (it.value != BaseValueStorage.trackPlaySpeedValue) {
                BaseValueStorage.trackPlaySpeedValue = it.value
                overlaymanager.resetDuration(it.time)
                val avatar = UserUtil.getUser()?.avatarUrl ?: ""
                viewBinding.playWebView.updateConfig(
                    WebView3DConfig(
                        it.value,
                        avatar
                    )
                )
            }

            createMediaManager()

        }.show()
    }

    /**
     * Builds the 3D playback input from the view model's segments and loads it into the web view.
     * With no segments it only clears the loading state.
     */
    internal fun set3DPlayData() {
        setLoading(true)
        val segments = viewModel.segments
        if (segments.isEmpty()) {
            setLoading(false)
            return
        }
        val speedValue = BaseValueStorage.trackPlaySpeedValue
        // Segments are sorted by start time for playback. Each segment gets line colours computed
        // against the full segment list.
        val playList = segments.sortedBy { it.startTime }.map { info ->
            info.toPlayEntity(overlaymanager.calculateLineColorsLG(segments, info))
        }
        val avatar = UserUtil.getUser()?.avatarUrl ?: ""
        // The time span uses the first and last elements of viewModel.segments in their stored
        // order, not the sorted playList.
        val entity = WebView3DEntity(
            playList,
            segments.first().startTime,
            segments.last().endTime,
            avatar = avatar
        )
        val config = WebView3DConfig(speedValue, avatar)
        // A mutable flag that is shared with playWebViewUntilLoaded across suspension points.
        val isLoaded = Ref.BooleanRef()
        viewModel.viewModelScope.launchSafe {
            playWebViewUntilLoaded(isLoaded, entity, viewBinding, config)
        }
    }

    private fun setInfo(info: SportsInfoEntity, type: SportsTypeEntity) {
        Timber.d("当前的开始时间:${info.startTime}  ${info.endTime}")
        // duration is in milliseconds and secondToTime expects seconds.
        viewBinding.tvDuration.text = secondToTime(info.duration / 1000)
        viewBinding.tvMaxSpeed.text = info.maxSpeed.keepDecimal(2).toString()
        viewBinding.tvDistance.text = info.mileage.keepDecimal(2).toString()

        viewBinding.tvSportsType.text = type.title
        viewBinding.tvClimb.text = info.climb.keepDecimal(2).toString()

        viewBinding.tvFall.text = info.falling.keepDecimal(2).toString()

        viewBinding.ivSportsTypeIcon.setImageResource(type.resIcon())
        // Running shows pace; every other type shows average speed in km/h with two decimals.
        if (type.type == SportsType.Run) {
            viewBinding.tvAverageTips.text = "平均配速"
            // Minutes and seconds per km from km/h, as the share poster shows it: 10 km/h gives 6'00".
            viewBinding.tvAverageSpeed.text = info.averageSpeed.speedKmHToPace()

        } else {
            viewBinding.tvAverageTips.text = "平均速度(km/h)"
            viewBinding.tvAverageSpeed.text = info.averageSpeed.keepDecimal(2).toString()
        }

    }

    /**
     * Everything else depends on the map. The overlay manager and the data request are created
     * only in the map-ready callback.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        viewBinding.mapView.createMapWithLifecycle(
            this,
            savedInstanceState,
            this
        ) { mMap ->
            overlaymanager = OverlayManagerImp(mMap, this)
            // Data is requested only after overlaymanager exists, because the locations observer
            // calls overlaymanager.prepare.
            initData()

            // Gestures are disabled and the observers attached 500 ms after the map is ready.
            lifecycleScope.launchDelay(500){
                mMap.disableGesture()
                initObserverOnMap(mMap)
            }


        }


            // A second map view is created with the same lifecycle and an empty ready callback.
            viewBinding.mapView2.createMapWithLifecycle(
                this,
                savedInstanceState,
                this
            ) { }


    }

    /**
     * Guards showInfo(type) so that the enter animation and the height bounds are computed only
     * once.
     */
    private var isShow = false

    /**
     * Runs the first reveal of the stats panels and fixes the panel drag bounds from the measured
     * view heights.
     */
    private fun showInfo(type: SportsTypeEntity) {
        isShow = true
        // Only Walk keeps bottomGroup visible. For other types, walkMoreHeight records the climb
        // row height that is hidden.
        if (type.type != SportsType.Walk) {
            viewBinding.bottomGroup.gone()
            walkMoreHeight =
                viewBinding.tvClimb.height + viewBinding.tvClimbTips.height
        } else {
            viewBinding.bottomGroup.visible()
        }
        val bottomAnim = ObjectAnimator.ofFloat(
            viewBinding.consBottom,
            "translationY",
            0f
        )
        bottomAnim.duration = 200
        val bottomAlphaAnim =
            ObjectAnimator.ofFloat(viewBinding.consBottom, "alpha", 0f, 1f)
        bottomAlphaAnim.duration = 200
        val titleAnim =
            ObjectAnimator.ofFloat(viewBinding.consTop, "translationY", 0f)
        titleAnim.duration = 200
        val titleAlphaAnim = ObjectAnimator.ofFloat(
            viewBinding.consTop,
            "alpha",
            0f,
            1f
        )
        titleAlphaAnim.duration = 200

        // 动画集合
        val animSet = AnimatorSet()

        // 把所有动画组合起来，同时执行
        animSet.playTogether(
            bottomAnim, bottomAlphaAnim, titleAnim, titleAlphaAnim
        )

        // 开始执行动画
        animSet.start()

        // minHeight fits the icon, the distance line and two rows of duration plus its label, plus
        // 62 dp. maxHeight is the root height minus twice the top bar height.
        viewBinding.run {
            minHeight = (consIcon.height +
                    tvDistance.height +
                    (tvDuration.height + tvDurationTips.height) * 2 //平均和最高速度两行占这么高
                    ) + 62.roundDp.toFloat()
        }

        //最大高度
        maxHeight = viewBinding.root.height - viewBinding.consTop.height * 2f

        // The panel starts at its minimum, so handleTouchEvent only has room to grow it.
        viewBinding.resourceContent.setHeight(minHeight)


    }

    /**
     * Restores the summary after playback. Recording is stopped and full screen exited only when
     * the fade-in animation ends.
     */
    internal fun showInfo() {
        viewBinding.consBottom.visible()
        viewBinding.consTop.visible()
        viewBinding.includeBottom.tvMileage.text = "0.00"
        viewBinding.includeBottom.tvTimer.text = "00:00:00"
        playAnimateSet(
            viewBinding.consTop.alpha(0f, 1f),
            viewBinding.consBottom.alpha(0f, 1f),
            duration = 600
        ) {
            // Clearing isSuccess means a later capture result must succeed again before recording
            // restarts.
            isSuccess = false
            recordingService?.stopRecording()
            onRecording = false
            closeFullScreenMode()
            viewBinding.ivPlay.visible()
            viewBinding.resourceContent.visible()
            // Re-attaches the press handler that records the drag start on the panel.
            viewBinding.resourceContent.setTouchDownEvent {
                startY = it
            }
        }
    }

    /**
     * Resizes the content panel by vertical drags. Because start is reset on each event, every
     * move adds only the delta since the previous event.
     */
    internal fun handleTouchEvent(event: MotionEvent) {
        val rawX = event.rawX
        val rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = rawX
                startY = rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Dragging up gives a negative moveY and grows the panel. For example, height 400
                // and a move from rawY 800 to 780 gives moveY -20 and a new height of 420.
                val moveY = (rawY - startY).toInt()
                val moveX = (rawX - startX).toInt()
                // 纵向滑动时调整内容区域高度
                if (abs(moveY) > abs(moveX)) {
                    val newHeight = viewBinding.resourceContent.height - moveY
                    // Out-of-range heights are ignored rather than clamped, so a fast drag past a
                    // bound leaves the panel at its last valid height.
                    if (newHeight >= minHeight && newHeight <= maxHeight) {
                        viewBinding.resourceContent.setHeight(newHeight)
                        updateView(newHeight)
                    }
                }
            }
        }
        // Updated for every action, including ones that change nothing, so the next delta starts
        // from the current finger position.
        startX = rawX
        startY = rawY
    }

    /**
     * Maps the panel height to a 0..1 expansion. With min 300, max 1300 and height 800, the value
     * is 0.5: the backdrop becomes half opaque and the play button half transparent.
     */
    private fun updateView(height: Int) {


        val expandFraction = ((height) - minHeight) / (maxHeight - minHeight)
        viewBinding.backColor.alpha = expandFraction
        viewBinding.ivPlay.alpha = 1 - expandFraction
        // At 95% expansion or more, the play button is made invisible so it cannot be tapped under
        // the backdrop.
        if (expandFraction >= 0.95) {
            viewBinding.ivPlay.inVisible()
        } else {
            viewBinding.ivPlay.visible()
        }
    }

    override fun day() {

    }

    override fun night() {

    }

    /**
     * Ends 2D playback: it cancels the replay job, redraws the static tracks and animates the
     * camera back to fit the track. One second later it hides the playback bar and restores the
     * summary.
     */
    internal fun onFinish() {
        lifecycleScope.launchSafe {
            //如果还在运行就结束运行
            resumeJob?.cancel()
            resumeJob = null
            // clean runs before prepare so that the replay overlays are not left under the redrawn
            // static track.
            if (viewModel.trackList.isNotEmpty()) {
                overlaymanager.clean()
                overlaymanager.prepare(viewModel.trackList)
            }
            viewModel.locations.value?.let {
                viewBinding.mapView.map.updateCameraState(
                    FitTrackCameraDuration(it, this@SportsStopActivity)
                )
             }
            // The delay gives the camera animation time to run before the panels fade back in.
            delay(1000)
            viewBinding.includeBottom.playBottom.gone()
            showInfo()

        }


    }

    /**
     * Clears the panels and play button for playback. The views are set invisible right away, so
     * the 100 ms fade is mostly not seen.
     */
    private fun hidInfo() {
        viewBinding.consBottom.inVisible()
        viewBinding.resourceContent.inVisible()
        playAnimateSet(
            viewBinding.consTop.alpha(1f, 0f),
            viewBinding.consBottom.alpha(1f, 0f),
            duration = 100
        )
        viewBinding.consTop.inVisible()
        viewBinding.consBottom.inVisible()
        viewBinding.ivPlay.inVisible()

    }

    /**
     * A snapshot either becomes the stored cover (back button) or feeds the share dialog (share
     * button).
     */
    internal fun processBitmap(bitmap: Bitmap, share: Boolean) {
        if (!share) {
            // The cover is written off the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                createCover(bitmap)
            }
        } else {
            viewBinding.ivBack.gone()
            viewBinding.ivPlay.gone()
            setLoading(false)
            // The short delay lets the hidden buttons leave the screen before the share dialog
            // opens.
            lifecycleScope.launchDelay(100) {
                showShareDialog(viewBinding, bitmap)
            }
        }
    }

    /**
     * Saves the bitmap as a PNG in the app's external files directory. The name joins the image
     * type value, "sports_info_" and the id, so each session and style gets its own file.
     */
    internal suspend fun createCover(bitmap: Bitmap): Boolean {

        val name =
            picTypeEnum.value + "sports_" + "info_" + id
        val file = File(this.getExternalFilesDir(null), "${name}.png")
        return viewModel.createCover(file, id, "${name}.png", bitmap)

    }

    /**
     * Starts the 2D replay. With no tracks it goes straight to onFinish, so the summary and the
     * recording cleanup still run.
     */
    private fun prepare(map: MMap) {
        val trackList = viewModel.trackList
        if (trackList.isEmpty()) {
            onFinish()
            return
        }
        overlaymanager.clean()
        val firstItem = trackList.first()
        when (firstItem) {
            is PlayViewModel.PlayTrack.Activities -> {

                firstItem.segmentInfo.points.first().simpleLocation

            }

            is PlayViewModel.PlayTrack.Static -> {

                firstItem.position.simpleLocation
            }
        }

        //隐藏多余的view
        openFullScreenMode()
        // The panels are hidden before the playback bar fades in over 500 ms.
        hidInfo()

        //展示播放View
        viewBinding.includeBottom.playBottom.alpha = 0f
        viewBinding.includeBottom.playBottom.visible()


        viewBinding.includeBottom.playBottom.alpha(0f, 1f, duration = 500).start()

        // The job is kept so that onFinish can cancel the replay. The camera callback, the mileage
        // and time updater and the finish action are passed to the overlay manager.
        resumeJob = lifecycleScope.launch {
            overlaymanager.play(
                trackList,
                { prepareCamera(map, it) },
                SportsStopMileageTimeUpdater(this@SportsStopActivity),
                SportsStopFinishAction(this@SportsStopActivity)
            )
        }

    }

    /**
     * Draws edge to edge and hides the system bars; a swipe shows them again only for a moment.
     */
    private fun openFullScreenMode() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowInsetsControllerCompat(window, viewBinding.root)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Shows the system bars again but keeps edge-to-edge layout, so consTop keeps its status-bar
     * margin.
     */
    private fun closeFullScreenMode() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, viewBinding.root)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Set by parseResult when capture is allowed. It is cleared on playback end, on service
     * disconnect and in onDestroy.
     */
    private var isSuccess = false
    /**
     * 开始录屏
     */
    private fun startRecording(data: Intent?) {
        // A null Intent means capture was denied or failed, so no service is bound.
        if (data == null) return
        // The service must be promoted to the foreground before recording starts.
        mConnection = object : ServiceConnection {

            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                Timber.d("service绑定成功")
                // The cast assumes the bound service returns ScreenRecordingService.MyBinder.
                recordingService = (service as ScreenRecordingService.MyBinder).instance
                // When the recorder stops, the capture is released and the saved-video toast shows;
                // the start callback marks recording as running.
                recordingService?.onStop = SportsStopRecordingSavedAction(this@SportsStopActivity)
                val notification =
                    NotificationHelper.getInstance().buildStartRecordingNotification(this@SportsStopActivity)

                // From Android Q on, the foreground service type must include media projection
                // before screen capture can start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 注意：Android Q及更高版本需要设置foregroundServiceType为MEDIA_PROJECTION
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

                // The same Intent that was used to bind carries the capture result extras.
                // SportsStopRecordingFlagSetter is the start callback.
                recordingService?.startRecording(data, SportsStopRecordingFlagSetter(this@SportsStopActivity))

            }

            // Losing the service connection also clears the success flag and asks any known
            // service instance to stop.
            override fun onServiceDisconnected(arg0: ComponentName?) {
                isSuccess = false
                recordingService?.stopRecording()


            }
        }
        // BIND_AUTO_CREATE creates the service if it is not running. The Intent doubles as the
        // binding target.
        bindService(data, mConnection!!, BIND_AUTO_CREATE)
    }

    /**
     * Gets the MediaProjectionManager and launches the consent screen. When SystemUtil.isXiaomi()
     * is true on Android 14 or later, an explanation dialog is shown first.
     */
    private fun createMediaManager() {
        if (SystemUtil.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // 获取需要的那个系统服务，这里是 mediaProjection
            TitleContentOneButtonDialog(
                this,
                FootPrintApplication.instance.string(
                    R.string.playactivity_dialog_title_content_one_button_title
                ),
                FootPrintApplication.instance.string(
                    R.string.playactivity_dialog_title_content_one_button_content
                ), "知道了"
            ) {
                // The manager is fetched inside the dialog action so that it is set just before
                // launch, as createIntent requires.
                mMediaProjectionManager =
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                launcher?.launch(Unit)
                // Counts how many times this explanation dialog was confirmed.
                BaseValueStorage.saveVideoDialogCount += 1
                it.dismiss()
            }.show()
            return
        }
        mMediaProjectionManager =
            getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        launcher?.launch(Unit)

    }


    /**
     * Stops any active recording when the screen is destroyed. The binding itself is not released
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()
        isSuccess = false
        recordingService?.stopRecording()
    }


}

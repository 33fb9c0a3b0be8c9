/*
 * Shows a share screen that loads footprint data for a day, life or sport configuration, draws it
 * on the map through OverlayManagerImp, and lets the user restyle, snapshot, export or edit it.
 * onCreate copies the routed configEntity into the fog, 3D and picture flags and then builds the
 * views. The map-ready callback creates overlayManager, registers the observers and only then
 * calls initData. ViewModel results reach overlayManager through those observers, footData being
 * redrawn via OverlayModeObserver, while SettingChannel events restyle the drawn map in place. The
 * fog flag gates picture points, 3D buildings and tilt.
 */
package com.dorrerix.footprint.ui.share

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.calraro.extension.collectWithLifeCycle
import com.calraro.extension.launchDelay
import com.calraro.map.MMap
import com.calraro.map.MapMode
import com.calraro.map.ZoomLevelDistance
import com.calraro.map.updateCameraState
import com.calraro.map.updateTilt
import com.calraro.storage.model.MLatLng
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.immersionBar
import com.gyf.immersionbar.ktx.statusBarHeight
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityShareBinding
import com.dorrerix.footprint.databinding.PopupWindowExportLocationBinding
import com.dorrerix.footprint.entity.ShareMapModelType
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.entity.ShareShowModel
import com.dorrerix.footprint.ui.footdata.entity.FileType
import com.dorrerix.footprint.ui.footdata.viewmodel.FootDataViewModel
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.setting.SettingChannel
import com.dorrerix.footprint.ui.share.viewModel.ShareViewModel
import com.dorrerix.footprint.ui.sports.adapter.SportsTypeAdapter
import com.dorrerix.footprint.ui.sports.viewmodel.SportsStopViewModel
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.CommonDialog
import com.dorrerix.footprint.view.dialog.DataDialog
import com.dorrerix.footprint.view.dialog.ExportConfig
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.router.getRouterSource
import java.io.File
import kotlinx.coroutines.launch

/**
 * 分享页：按配置（天、生活、运动）在地图上画出足迹，叠加数据模板，截图分享或导出。
 */
class ShareActivity : MapBaseActivity<ActivityShareBinding>() {

    /**
     * All four ViewModels are created lazily on first access. Each uses this activity's own store
     * and default factory, and gets the activity's default creation extras because every extras
     * producer is null.
     */
    internal val viewModel: ShareViewModel by ViewModelLazy(
        ShareViewModel::class, ShareViewModelStoreProvider(this), ShareDefaultViewModelFactory(this), ShareViewModelExtrasProvider(null, this)
    )
    internal val sportViewModel: SportsStopViewModel by ViewModelLazy(
        SportsStopViewModel::class, SportsStopViewModelStoreProvider(this), SportsStopDefaultViewModelFactory(this), SportsStopViewModelExtrasProvider(null, this)
    )
    private val channel: SettingChannel by ViewModelLazy(
        SettingChannel::class, SettingChannelViewModelStoreProvider(this), SettingChannelDefaultViewModelFactory(this), SettingChannelViewModelExtrasProvider(null, this)
    )
    private val footDataViewModel: FootDataViewModel by ViewModelLazy(
        FootDataViewModel::class, FootDataViewModelStoreProvider(this), FootDataDefaultViewModelFactory(this), FootDataViewModelExtrasProvider(null, this)
    )

    /**
     * Assigned only inside the map-ready callback of initMap. initObserver registers its observers
     * after this is set, so they can use it; reading it before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    lateinit var overlayManager: OverlayManagerImp
    internal val typeAdapter by lazy { SportsTypeAdapter(this) }

    // 由路由（ShareActivityRouter.processIntent）在 super.onCreate 里填入
    var configEntity = ShareSettingEntity()
    var zoom = 16f
    var point = MLatLng()

    /**
     * These flags are copied from configEntity in onCreate. show3DCamera and showPicture are later
     * updated by the SettingChannel observers in initObserver.
     */
    var isFogMode = false
    var show3DCamera = false
    var showPicture = false
    // -1 表示还没记录过层级
    var lastZoom = -1f
    var hasInitCamera = false
    // 模板底部的初始间距，截图结束后恢复
    var shareInitHeight = 0

    // 导出文件队列
    var pendingExportConfigs = mutableListOf<ExportConfig>()
    /**
     * Index of the next entry in pendingExportConfigs whose file createNextFile still has to
     * create; once it equals the list size, all files exist.
     */
    var currentExportIndex = 0

    /**
     * super.onCreate must run first, because the router fills configEntity during it and the flags
     * below read it. initView runs before initMap, so the views are wired before the map callback
     * starts drawing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFogMode = configEntity.showModel == ShareShowModel.Fog.value
        show3DCamera = configEntity.show3DDimension
        showPicture = configEntity.showPhotoThumbnail
        initView()
        initMap(savedInstanceState)
    }

    /**
     * Refreshes user info on every resume; the setting panel's member info is refreshed only when
     * UserUtil then reports a member.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshUserInfo {
            if (UserUtil.isVip()) {
                viewBinding.setting.refreshVipInfo()
            }
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // Inside the map-ready callback, overlayManager is built before setMapMode and the
        // observers use it. initObserver runs before initData, so every result stream already has
        // a collector when loading starts.
        viewBinding.mapView.createMapWithLifecycle(this, savedInstanceState, this) { map ->
            overlayManager = OverlayManagerImp(map, this, this)
            overlayManager.isShowPicPoints = configEntity.showPhotoPoint
            setMapMode(ShareMapModelType.shareToLocal(configEntity.mapModel).value, false)
            map.updateCameraState(ShareCameraTiltState(this))
            map.addCameraMoveListener(MapCameraMoveListener(this, map))
            viewBinding.setting.init(channel, configEntity, map)
            initObserver(map)
            initData()
        }
    }

    private fun initView() {
        // Pushes the top bar down by the status bar height so it sits below the status bar, and
        // makes the status bar text dark.
        immersionBar {
            statusBarDarkFont(true)
            viewBinding.consTop.setMargins(top = this@ShareActivity.statusBarHeight)
        }
        viewBinding.ivBack.setSafeOnClickListener { finish() }
        viewBinding.ivPlay.setSafeOnClickListener(ShareSettingClick(viewBinding))
        viewBinding.ivShare.setSafeOnClickListener {
            // Sharing runs in lifecycleScope, so it is cancelled with the activity; errors are
            // handed to LoadingResetAction.
            lifecycleScope.launchSafe(onError = LoadingResetAction(this)) {
                shareSnapshot(viewBinding)
            }
        }
        viewBinding.setting.listener = ShareSettingEventListener(this)
        viewBinding.shareDataTemplate.listener = ConfigItemSelectListener(this)
        // 模板停在设置面板之上，面板变高（自定义）时随之上移
        (viewBinding.setting.parent as View).addOnLayoutChangeListener { panel, _, _, _, _, _, _, _, _ ->
            if (panel.height != shareInitHeight) panel.post {
                // Posted so the margin changes after the current layout pass; the height check
                // skips passes where nothing changed. Example: the panel grows from 300 to 480 px,
                // so one post sets shareInitHeight and the template's bottom margin to 480, and
                // later passes at 480 do nothing.
                shareInitHeight = panel.height
                viewBinding.shareDataTemplate.setMargin(shareInitHeight)
            }
        }
        initMorePopup()
        initTypeList()
    }

    /**
     * 右上角更多：导出、修改运动时间/类型、删除运动
     */
    private fun initMorePopup() {
        val popupBinding = PopupWindowExportLocationBinding.inflate(layoutInflater)
        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // The sport-only block is shown only when settingType is a sport.
        popupBinding.llSport.isVisible = ShareSettingType.isSport(configEntity.settingType)
        popupBinding.tvExportCsv.setSafeOnClickListener {
            popupWindow.dismiss()
            prepareExportFiles(FileType.CSV)
        }
        popupBinding.tvExportGpx.setSafeOnClickListener {
            popupWindow.dismiss()
            prepareExportFiles(FileType.GPX)
        }
        popupBinding.tvModifySportTime.setSafeOnClickListener {
            // The popup is not dismissed here; it is handed to pickSportTimeRange, which runs in
            // lifecycleScope.
            lifecycleScope.launch { pickSportTimeRange(popupWindow) }
        }
        popupBinding.tvModifySportType.setSafeOnClickListener {
            popupWindow.dismiss()
            // Fills the grid with the loaded types and marks the sport's current type; info may
            // still be null, which gives a null current type.
            typeAdapter.initData(sportViewModel.typeList.value, sportViewModel.info.value?.type)
            viewBinding.typeListLayout.visible()
        }
        popupBinding.tvDelSport.setSafeOnClickListener {
            popupWindow.dismiss()
            CommonDialog(
                this,
                "确定删除该运动记录？",
                leftClick = DismissCommonDialog,
                rightClick = DeleteSportAction(this)
            ).show()
        }
        viewBinding.ivMore.setSafeOnClickListener(
            PopupPositionAction(viewBinding, popupBinding.root, popupWindow)
        )
    }

    private fun initTypeList() {
        viewBinding.typeList.apply {
            // Five sport types per row.
            layoutManager = GridLayoutManager(context, 5)
            adapter = typeAdapter
        }
        viewBinding.tvDismiss.setSafeOnClickListener { viewBinding.typeListLayout.gone() }
        // Confirm sends a change only when the adapter holds a newly picked type;
        // ShareSportTypeUpdate receives the result.
        viewBinding.tvConfirm.setSafeOnClickListener {
            viewBinding.typeListLayout.gone()
            typeAdapter.newType?.let {
                sportViewModel.modifyType(configEntity.sportInfo.id, it, ShareSportTypeUpdate(this))
            }
        }
    }

    private fun initObserver(map: MMap) {
        val overlayModeObserver = OverlayModeObserver(map, this)
        // Each SettingChannel event updates what is already drawn instead of reloading data.
        // Because fog mode suppresses picture points, buildings and tilt, those handlers combine
        // the new value with !isFogMode.
        channel.observe(
            this,
            changeOverlayMode = overlayModeObserver,
            changeMapMode = { setMapMode(it.value, false) },
            changePointSize = { color, size -> overlayManager.changePointSize(color, size) },
            changePointColor = { color, size -> overlayManager.changePointColor(color, size) },
            changeLineWidth = { overlayManager.changeLineWidth(it) },
            changeLineStyle = { style, color ->
                overlayManager.changeLineColor(activityTracks(), style.value, color)
            },
            changeMapBackground = MapBackgroundColorObserver(map),
            showPoi = MapPoiObserver(map),
            showPicture = {
                showPicture = it
                if (it) {
                    // Turning pictures on draws them from the current album list at the current
                    // zoom. Turning them off only hides the overlays and leaves the album data in
                    // place, so switching back on redraws it.
                    drawPictures(map)
                } else {
                    overlayManager.hideAllPictureOverlay()
                }
            },
            showPictureLocation = {
                overlayManager.isShowPicPoints = it
                overlayManager.setPicPointsStatus(it && !isFogMode)
                if (isFogMode) {
                    // In fog mode setPicPointsStatus always gets false, and
                    // changeFogPicPointsStatus applies the change to the fog view instead.
                    overlayManager.changeFogPicPointsStatus(viewBinding)
                }
            },
            showStayNumber = { overlayManager.changeStayNumberVisible(it) },
            changeCamera = {
                show3DCamera = it
                map.enabledBuildings(show3DCamera && !isFogMode)
                map.updateTilt(if (show3DCamera && !isFogMode) -30f else 0f)
            },
            showStartAndEnd = { overlayManager.changeStartEndVisible(it) },
            changeFogColorOrAlpha = { color, alpha ->
                overlayManager.fogColor = color
                overlayManager.fogAlpha = alpha
                if (isFogMode) {
                    // Color and alpha are stored on overlayManager in every mode, but only fog
                    // mode redraws right away.
                    overlayManager.changeFogPicPointsStatus(viewBinding)
                }
            },
        )

        // 天和运动：按时间取到足迹后，按当前模式绘制
        viewModel.footData.collectWithLifeCycle(this) {
            // Life configurations are drawn from allPoints, so footData emissions are ignored for
            // them.
            if (ShareSettingType.isLife(configEntity.settingType)) return@collectWithLifeCycle
            // Any other emission is redrawn in the configured show mode by the same observer that
            // handles mode switches.
            overlayModeObserver(ShareShowModel.shareToLocal(configEntity.showModel))
            // For a sport with at least one track, a map snapshot taken 1000 ms later is saved as
            // the sport's cover; an empty track saves no cover.
            if (ShareSettingType.isSport(configEntity.settingType) && it.tracks.tracks.isNotEmpty()) {
                // 画完后给运动存一张封面
                lifecycleScope.launchDelay(1000) {
                    map.snapshot { bitmap -> lifecycleScope.launch { saveCover(bitmap) } }
                }
            }
        }
        // 生活：分页取到的所有点
        viewModel.allPoints.observe(this) { list ->
            if (list.isEmpty()) return@observe
            // Point markers are visible only outside fog mode. Each emission is also appended to
            // overlayManager.points, so pages accumulate instead of replacing each other.
            overlayManager.drawAllPoints(list, !isFogMode)
            overlayManager.points.addAll(list.map { it.toMLatLng() })
            if (isFogMode) {
                // In fog mode the fog layer is redrawn after each page, from the grown point set.
                overlayModeObserver(ShareShowModel.shareToLocal(configEntity.showModel))
            }
        }
        viewModel.allPicturePoints.observe(this) { list ->
            overlayManager.picPoints = list.map { it.toMLatLng() }.toMutableList()
            overlayManager.drawPicturePoints(list, overlayManager.isShowPicPoints && !isFogMode)
        }
        viewModel.albumEntityList.observe(this) {
            // A new album list is drawn only while pictures are switched on; otherwise the
            // showPicture toggle draws it later.
            if (showPicture) {
                drawPictures(map)
            }
        }
        viewModel.shareDataConfig.collectWithLifeCycle(this) {
            // The template and the setting panel both get each new config, so the two stay in
            // step.
            viewBinding.shareDataTemplate.init(it)
            viewBinding.setting.setShareDataConfig(it)
        }
        sportViewModel.typeList.observe(this) {
            typeAdapter.refreshData(it)
        }
        if (ShareSettingType.isSport(configEntity.settingType)) {
            // Sport types are loaded only for sport configurations; the typeList observer above
            // fills the adapter when they arrive.
            sportViewModel.getAllType()
        }
    }

    private fun drawPictures(map: MMap) {
        // Nothing is drawn while the album list is null. The distance passed comes from
        // ZoomLevelDistance for the zoom truncated to an integer, so zoom 15.8 uses level 15.
        viewModel.albumEntityList.value?.let {
            overlayManager.drawPictureOverlay(
                it, getRouterSource(this), ZoomLevelDistance.getDistance(map.getZoom().toInt())
            )
        }
    }

    /**
     * Reads the latest footData value, so a line-style change recolours only the Activity tracks
     * already loaded; Static stops are left out.
     */
    private fun activityTracks(): List<ShareViewModel.Track.Activity> =
        viewModel.footData.value.tracks.tracks.filterIsInstance<ShareViewModel.Track.Activity>()

    /**
     * 按配置加载数据：生活取全部点，天和运动按时间段取足迹
     */
    internal fun initData() {
        // Life loads all points page by page into allPoints; every other type loads footData for
        // configEntity's time range. Sports also load the sport's info, which the type editor
        // reads.
        if (ShareSettingType.isLife(configEntity.settingType)) {
            viewModel.queryAllPoints(configEntity)
        } else {
            viewModel.getFootDataByTime(configEntity)
        }
        if (ShareSettingType.isSport(configEntity.settingType)) {
            sportViewModel.getInfo(configEntity.sportInfo.id)
        }
    }

    /**
     * 轨迹模式：画线、停留点、起终点，相机框住整条轨迹
     */
    internal fun onLineMode(map: MMap, footData: ShareViewModel.TimeFootData) {
        // Only Activity tracks become lines. Static tracks become stay markers numbered from 1 in
        // track order, so [Activity, Static, Activity, Static] gives stays 1 and 2.
        val activities = footData.tracks.tracks.filterIsInstance<ShareViewModel.Track.Activity>()
        overlayManager.drawTracks(activities)
        var num = 0
        footData.tracks.tracks.forEach {
            if (it is ShareViewModel.Track.Static) {
                num += 1
                overlayManager.drawStillPoint(configEntity.showStayNumber, num, it.position)
            }
        }
        // Start is the first point of the first activity and end is the last point of the last
        // one. With no activity points, no start or end marker is drawn and the camera does not
        // move.
        val latLngs = activities.flatMap { it.locations.points.map { point -> point.toMLatLng() } }
        if (latLngs.isNotEmpty()) {
            overlayManager.drawStartOrEndOverlay(configEntity.showStartEndNumber, false, latLngs.first())
            overlayManager.drawStartOrEndOverlay(configEntity.showStartEndNumber, true, latLngs.last())
            map.updateCameraState(ShareLineCameraState(latLngs))
        }
    }

    /**
     * 点模式：画出时间段内所有点，相机框住这些点
     */
    internal fun onPointMode(map: MMap, points: List<LGLocation>) {
        // The camera fits the points only when there is at least one; an empty list leaves the
        // camera where it was.
        overlayManager.drawOriginalPointsByDay(points)
        if (points.isNotEmpty()) {
            map.updateCameraState(ShareLocationCameraState(points))
        }
    }

    internal fun clickShareUMengEvent() {
        // The event label is the title of this configuration's setting type.
        UMengEvent("share_click", ShareSettingType.getType(configEntity.settingType).title)
    }

    /**
     * 逐个建好导出队列里的文件，全部建好后开始导出
     */
    fun createNextFile() {
        // Each call creates the empty file for one queued URI that has a file path (a null path is
        // skipped) and then recurses, so n configs take n+1 calls. currentExportIndex must be 0
        // when a new queue starts, or the files before it are not created.
        if (currentExportIndex < pendingExportConfigs.size) {
            pendingExportConfigs[currentExportIndex].uri.path?.let { File(it).createNewFile() }
            currentExportIndex += 1
            createNextFile()
            return
        }
        // An empty queue stops here with no dialog. Otherwise a single DataDialog opens for the
        // first config and receives the whole queue to export.
        val config = pendingExportConfigs.firstOrNull() ?: return
        DataDialog(
            this,
            configEntity.date,
            config.fileType,
            config.fileDataType,
            false,
            config.uri,
            footDataViewModel,
            exportConfigs = pendingExportConfigs
        ).show()
    }

    /**
     * Each map-mode callback sets shareMapIsDark, the map mode and the background, refreshes the
     * template for the new mode, and sets a contrasting status bar text: dark modes get light
     * text. Night and daylight load their style file only when FileUtil finds one.
     */
    override fun onNightMode(mode: MapStyleResource) {
        MapStyleResource.shareMapIsDark = true
        viewBinding.apply {
            mapView.map.setMapMode(MapMode.Normal)
            FileUtil.getCustomStyleFilePath(this@ShareActivity, mode.styleFile)?.let {
                mapView.customMap(it)
            }
            mapView.map.showPoi(configEntity.showPointOfInterest)
            mapView.setBackgroundColor(getColor(R.color.color_dark))
            shareDataTemplate.changeMapMode()
        }
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun onDayLightMode(mode: MapStyleResource) {
        MapStyleResource.shareMapIsDark = false
        viewBinding.apply {
            mapView.map.setMapMode(MapMode.Normal)
            FileUtil.getCustomStyleFilePath(this@ShareActivity, mode.styleFile)?.let {
                mapView.customMap(it)
            }
            mapView.map.showPoi(configEntity.showPointOfInterest)
            mapView.setBackgroundColor(getColor(R.color.white))
            shareDataTemplate.changeMapMode()
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun onSateLiteMode() {
        MapStyleResource.shareMapIsDark = true
        viewBinding.apply {
            mapView.map.setMapMode(MapMode.SateLLite)
            mapView.map.showPoi(configEntity.showPointOfInterest)
            mapView.setBackgroundColor(getColor(R.color.color_dark))
            shareDataTemplate.changeMapMode()
        }
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    /**
     * Empty mode fills the map with configEntity.mapColor, hides POIs whatever the config says,
     * and loads the Black style file.
     */
    override fun onEmptyMode() {
        MapStyleResource.shareMapIsDark = true
        viewBinding.apply {
            mapView.map.setMapMode(MapMode.Empty)
            mapView.map.setBackgroundColor(configEntity.mapColor)
            mapView.map.showPoi(false)
            FileUtil.getCustomStyleFilePath(this@ShareActivity, MapStyleResource.Black.styleFile)?.let {
                mapView.customMap(it)
            }
            shareDataTemplate.changeMapMode()
        }
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun day() {
    }

    override fun night() {
    }
}

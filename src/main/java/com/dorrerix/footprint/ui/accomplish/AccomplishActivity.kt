/*
 * Shows a map of the regions the user has visited (countries, provinces or cities, chosen by
 * `type`), with a draggable bottom panel of tabs and a share action that composes a snapshot
 * image. `onCreate` hands off to `initMap`; once the map exists, its callback builds the overlay
 * manager and then runs `initObserve`, `initData` and `initView`, in that order. `initData` reads
 * each region's JSON on the IO dispatcher into `viewModel.list` and `keyPoints`, then signals
 * `drawFinish`; the observer draws the overlays and fits the camera. On each resume, `updateInfo`
 * compares the stored `regionIds` against the current ones and, if the set changed, clears the
 * removed overlays and reloads.
 */
package com.dorrerix.footprint.ui.accomplish

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.calraro.map.MMap
import com.calraro.map.MapMode
import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityAccomplishBinding
import com.dorrerix.footprint.ui.accomplish.event.LightCityInfoChangeEvent
import com.dorrerix.footprint.ui.accomplish.fragment.OverviewFragment
import com.dorrerix.footprint.ui.accomplish.fragment.VisitRecordFragment
import com.dorrerix.footprint.ui.accomplish.viewmodel.AccomplishViewModel
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.applyModeToAllChildren
import com.dorrerix.footprint.util.dp
import com.dorrerix.footprint.view.dialog.ScreenShotDialog
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class AccomplishActivity : MapBaseActivity<ActivityAccomplishBinding>() {
    /**
     * Assigned inside the map-creation callback, so it stays uninitialized until the map exists;
     * `onDestroy` checks `isInitialized` for that reason.
     */
    lateinit var overlayManager: AccomplishOverlayManagerImp
    private var startX = 0f
    private var startY = 0f
    internal val viewModel by viewModels<AccomplishViewModel>()
    /**
     * Ids of the regions from the last load; `updateInfo` compares them with the current ids to
     * detect added or removed regions.
     */
    internal var regionIds = listOf<String>()
    /**
     * Lets the first `onResume` skip the reload, because the map-creation callback already runs
     * `initData`.
     */
    private var isFirstCreate = true
    /**
     * For Province and City, once there are more than this many region groups, each group calls
     * `cleanRegion` instead of drawing its overlay; for example, 71 groups draw nothing.
     */
    private var MAX_DRAW_COUNT = 70

    var type: OpenType = OpenType.Country

    /**
     * Lower bound for the bottom panel height while dragging.
     */
    private val minHeight: Float by lazy {
        resources.getDimension(R.dimen.dp200)
    }
    /**
     * Upper bound for dragging; `handleTouchEvent` resets it to root height minus 80dp, so 1000f
     * holds only until that posted update first runs.
     */
    private var maxHeight = 1000f

    /**
     * Lazy, so `type` is read on first access, when the adapter and tabs are built. Each entry
     * keeps a factory lambda, so every `createFragment` call builds a new fragment.
     */
    private val tabList by lazy {
        listOf(
            TabEntity(
                when (type) {
                    OpenType.Country -> "国家概览"
                    OpenType.Province -> "省份概览"
                    OpenType.City -> "城市概览"
                }
            ) {
                OverviewFragment.newInstance(type)
            },
            TabEntity("到访记录") {
                VisitRecordFragment.newInstance(type)
            }
        )
    }

    /**
     * Applies a style resource: normal map mode, its DEM and layer settings, buildings per the
     * stored `camera3D` flag, and the custom style file only when a path for it resolves.
     */
    override fun onNightMode(mode: MapStyleResource) {
        viewBinding.apply {
            mapView.map.setMapMode(MapMode.Normal)
            mapView.map.enableDEM(mode.demLayer)
            mapView.map.operateLayer(mode.operateLayer)
            mapView.map.enabledBuildings(BaseValueStorage.camera3D)
            FileUtil.getCustomStyleFilePath(this@AccomplishActivity, mode.styleFile)?.let {
                mapView.customMap(it)
            }
        }
    }

    /**
     * Same steps as `onNightMode`, with the given day style resource.
     */
    override fun onDayLightMode(mode: MapStyleResource) {
        viewBinding.apply {
            mapView.map.setMapMode(MapMode.Normal)
            mapView.map.enableDEM(mode.demLayer)
            mapView.map.operateLayer(mode.operateLayer)
            mapView.map.enabledBuildings(BaseValueStorage.camera3D)
            FileUtil.getCustomStyleFilePath(this@AccomplishActivity, mode.styleFile)?.let {
                mapView.customMap(it)
            }
        }
    }

    override fun day() {
    }

    override fun night() {
    }


    /**
     * Turns off light status-bar icons, switches the map to the empty mode and disables map
     * gestures.
     */
    override fun onEmptyMode() {
        viewBinding.apply {
            WindowInsetsControllerCompat(
                window,
                viewBinding.root
            ).isAppearanceLightStatusBars = false
            mapView.map.setMapMode(MapMode.Empty)
            mapView.map.disableGesture()
        }
    }

    /**
     * Satellite mode turns the custom style off and takes its DEM and layer settings from the
     * `SateLite` resource instead of a passed mode.
     */
    override fun onSateLiteMode() {
        viewBinding.apply {
            mapView.enableCustom(false)
            mapView.map.setMapMode(MapMode.SateLLite)
            mapView.map.enableDEM(MapStyleResource.SateLite.demLayer)
            mapView.map.operateLayer(MapStyleResource.SateLite.operateLayer)
            mapView.map.enabledBuildings(BaseValueStorage.camera3D)
            mapView.setBackgroundColor(getColor(R.color.color_dark))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        // Draws edge to edge; the insets listener below puts the status-bar height back only as
        // top padding on `consRoot` and consumes the insets, so children receive none.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        //根布局顶部留出系统栏的高度
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.consRoot.setPadding(0, systemBars.top, 0, 0)
            WindowInsetsCompat.CONSUMED
        }
        initMap(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Every resume forces the Black style, then themes `consRoot`'s children by whether the
        // stored map mode is dark, then checks for changed regions.
        setMapMode(MapStyleResource.Black.value)
        viewBinding.consRoot.applyModeToAllChildren(
            MapStyleResource.isDark(BaseValueStorage.mapMode)
        )
        updateInfo()
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // Inside the callback, `overlayManager` is created before `initObserve` and `initData`,
        // since both use it.
        viewBinding.mapView.createMapWithLifecycle(this, savedInstanceState, this) {
            it.addCameraMoveListener(object : OnCameraMoveListener {
                override fun onMoveStart() {}

                override fun onMove() {
                }

                override fun onMoveFinish() {
                    overlayManager.changePointsJC(true, type)
                }
            })
            overlayManager = AccomplishOverlayManagerImp(this, it, this, type)
            // With a last known location, the camera centers on it at zoom 5; otherwise the camera
            // is left as it is.
            LocationManager.mLocation?.let { location ->
                it.updateCameraState {
                    target(location.latitude, location.longitude).zoom(5f)
                }
            }
            initObserve(it)
            initData()
            initView()
        }
    }

    private fun initData() {
        // The count label is set at once from the light info, before the region data finishes
        // loading.
        viewBinding.tvCount.text =
            AccomplishCommon.getLightInfoByType(this, type).size.toString()
        // The lists are cleared first so a reload from `updateInfo` does not duplicate entries.
        // `curCount` counts finished reads, and `drawFinish` fires when it reaches the region
        // count; for example, with 3 regions it fires after the third completion. With no regions,
        // no read runs and `drawFinish` is not called from here.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.list.clear()
            viewModel.keyPoints.clear()
            var curCount = 0
            val regionNames = AccomplishCommon.getRegionNames(this@AccomplishActivity, type)
            this@AccomplishActivity.regionIds = regionNames.map { it.second }
            regionNames.forEach {
                // Checked before reading, so regions whose overlay is already drawn get no city
                // points.
                val isContainRegionOverlay = overlayManager.isContainRegionOverlay(it.second)
                // For example, region id `X` gives the path `<type.jsonFile>/X.json`.
                val path =
                    "${type.jsonFile}/${it.second}.json"
                viewModel.readJsonFile(
                    path,
                    this@AccomplishActivity,
                    { list ->
                        viewModel.list.add(Pair(it.second, list))
                    },
                    { point ->
                        if (type != OpenType.Country && !isContainRegionOverlay) {
                            viewModel.keyPoints.add(point)
                            overlayManager.drawCityPoint(it.first, it.second, point)
                        }
                    }
                ) {
                    ++curCount
                    if (curCount >= this@AccomplishActivity.regionIds.size) {
                        viewModel.drawFinish()
                    }
                }
            }
        }
    }

    private fun initView() {
        viewBinding.apply {
            // The underline covers characters 0 to 3, the whole three-character string.
            tvStopDuration.text = SpannableString("2小时").apply {
                setSpan(UnderlineSpan(), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Vertical gradient from fully transparent at the top to mostly opaque at the bottom,
            // placed behind the bottom panel and also used in the share image.
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                    Color.parseColor("#00313948"),
                    Color.parseColor("#8F243146"),
                    Color.parseColor("#CC243146"),
                    Color.parseColor("#E6243146")
                )
            )
            shareBgColor.background = gradientDrawable
            when (type) {
                OpenType.Country -> {
                    tvLongCityDes.text = "陪伴最久的国家："
                    tvFarCityDes.text = "最远的国家："
                    tvName.text = "个国家"
                }

                OpenType.Province -> {
                    tvLongCityDes.text = "陪伴最久的省份："
                    tvFarCityDes.text = "最远的省份："
                    tvName.text = "个省"
                }

                OpenType.City -> {
                    tvLongCityDes.text = "陪伴最久的城市："
                    tvFarCityDes.text = "最远的城市："
                    tvName.text = "个城市"
                }
            }
            timeLayout.setTouchEvent(this@AccomplishActivity::handleTouchEvent)
            ivBack.setSafeOnClickListener {
                finish()
            }
            // Looks up the ids of the longest-stay and farthest regions; each row is hidden when
            // its name resolves to "未知".
            val accCache = AccomplishCommon.getAccCacheOfGroupVisitByType(type)
            val longCityName = AccomplishCommon.getNameById(this@AccomplishActivity, type, accCache.mostMillsId)
            val farCityName = AccomplishCommon.getNameById(this@AccomplishActivity, type, accCache.farthestId)
            tvLongCity.text = longCityName
            tvFarCity.text = farCityName
            llFar.setVisible(farCityName != "未知")
            llLong.setVisible(longCityName != "未知")
            ivShare.setSafeOnClickListener {
                // `finallyBlock` turns loading off when the launched block ends, but the snapshot
                // runs later in the posted runnable, which is why that runnable also turns loading
                // off after composing.
                lifecycleScope.launchSafe(finallyBlock = {
                    setLoading(false)
                }) {
                    MapStyleResource.setShareMapIsDark(true)
                    // Space reserved under the tab content in the share image: the logo bitmap's
                    // pixel height plus 20dp, 15dp and 10dp.
                    val marBottom =
                        BitmapFactory.decodeResource(resources, R.drawable.logo_mark_night).height +
                                resources.getDimension(R.dimen.dp20) +
                                resources.getDimension(R.dimen.dp15) +
                                resources.getDimension(R.dimen.dp10)
                    // Runs 100ms after the share map is switched to dark, then takes the map
                    // snapshot and composes the views over it.
                    ivShare.postDelayed({
                        setLoading(true)
                        viewBinding.mapView.map.snapshot { map ->
                            val bottomBitmap = consInfo.drawToBitmap()
                            val middleBitmap = viewPager.drawToBitmap()
                            val gradientBitmap = shareBgColor.drawToBitmap()

                            // 创建最终Bitmap
                            val resultBitmap = Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888).apply {
                                val canvas = Canvas(this)
                                canvas.drawBitmap(map, 0f, 0f, null)
                                canvas.drawBitmap(
                                    gradientBitmap,
                                    0f,
                                    this.height.toFloat() - gradientBitmap.height,
                                    null
                                )
                                canvas.drawBitmap(
                                    middleBitmap,
                                    0f,
                                    this.height.toFloat() - middleBitmap.height - marBottom,
                                    null
                                )
                                // 计算bottomBitmap的垂直位置
                                val bottomY =
                                    height.toFloat() - bottomBitmap.height - middleBitmap.height - marBottom - resources.getDimension(
                                        R.dimen.dp20
                                    )


                                // 绘制bottomBitmap
                                canvas.drawBitmap(
                                    bottomBitmap,
                                    0f,
                                    bottomY,
                                    null
                                )
                            }

                            setLoading(false)
                            val screenShotDialog = ScreenShotDialog(
                                this@AccomplishActivity,
                                resultBitmap
                            ) {

                            }
                            screenShotDialog.show()
                        }
                    }, 100)
                }
            }
            viewPager.apply {
                // Only one page on each side of the current page is kept created.
                setUserInputEnabled(true)
                // 设置缓存数
                offscreenPageLimit = 1
                adapter = ViewPagerAdapter()
                // Page changes select the matching tab, and tab selections set the page without
                // animation; selecting a tab that is already selected only triggers reselect, so
                // the two listeners do not loop.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        viewBinding.tabLayout.getTabAt(position)?.select()
                    }
                })
            }
            tabLayout.apply {
                // Tabs are added in `tabList` order, so tab positions match adapter positions.
                tabList.forEach {
                    this.newTab().apply {
                        text = it.text
                        addTab(this)
                    }
                }
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        viewPager.setCurrentItem(tab.position, false)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                })
            }
        }
    }

    private fun initObserve(map: MMap) {
        viewModel.apply {
            drawFinish.observe(this@AccomplishActivity) {
                if (it) {
                    // Countries use a translucent white stroke; provinces and cities use the
                    // accent color.
                    val strokeColor = if (type == OpenType.Country) {
                        Color.parseColor("#FFFFFF66")
                    } else {
                        ContextCompat.getColor(this@AccomplishActivity, R.color.colorAccent)
                    }
                    // The fill is the stroke color at alpha 128 of 255, about half opacity.
                    val fillColor = ColorUtils.setAlphaComponent(strokeColor, 128)
                    // `regionIds` is refreshed here as well, so it matches the set that was just
                    // drawn.
                    val regionNames = AccomplishCommon.getRegionNames(this@AccomplishActivity, type)
                    this@AccomplishActivity.regionIds = regionNames.map { it.second }
                    // Grouped by region id, because one region's read can add several point lists
                    // to `list`.
                    val groupData = list.groupBy { it.first }
                    groupData.forEach {
                        if (!overlayManager.isContainRegionOverlay(it.key)) {
                            if (type == OpenType.Country) {
                                // For countries, the center of the largest region becomes the
                                // label point and is added to `keyPoints` for camera fitting.
                                overlayManager.findLargestRegionCenter(it.value.map { it.second })?.run {
                                    keyPoints.add(this)
                                    overlayManager.drawCountryOverlay(
                                        AccomplishCommon.getNameById(
                                            this@AccomplishActivity,
                                            type,
                                            it.key
                                        ),
                                        it.key,
                                        this
                                    )
                                }
                            } else {
                                if (groupData.size <= MAX_DRAW_COUNT) {
                                    overlayManager.drawRegionOverlay(it.value, strokeColor, fillColor)
                                }else{
                                    overlayManager.cleanRegion()
                                }
                            }
                        }
                    }
                    // Countries fit the camera to the label points; provinces and cities fit it to
                    // every outline point, with 150/350 padding.
                    val cameraPoints =
                        when (type) {
                            OpenType.Country -> {
                                keyPoints
                            }

                            OpenType.Province, OpenType.City -> {
                                list.map { it.second }.flatten()
                            }
                        }
                    map.updateCameraState {
                        points(cameraPoints).padding(150, 350, 150, 350)
                    }
                    Timber.d("AccomplishActivity:drawFinish-----size:${list.map { it.second }.flatten().size}")
                }
            }
        }
    }

    // 上下拖动时调整底部面板的高度
    private fun handleTouchEvent(event: MotionEvent) {
        // Raw screen coordinates are used. The `maxHeight` update is posted, so it applies from a
        // later event on.
        val rawX = event.rawX
        val rawY = event.rawY
        viewBinding.root.post {
            maxHeight =
                viewBinding.root.height - resources.getDimension(R.dimen.dp80)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = rawX
                startY = rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Only moves that are more vertical than horizontal resize the panel. Dragging up
                // gives a negative `offsetY`, which grows the panel: height 800 moved up by 30
                // becomes 830.
                val offsetY = (rawY - startY).toInt()
                val offsetX = (rawX - startX).toInt()
                if (abs(offsetY) > abs(offsetX)) {
                    val targetHeight = viewBinding.consBottom.height - offsetY
                    // Targets outside [minHeight, maxHeight] are ignored, not clamped, so the
                    // panel stays at its last valid height.
                    if (targetHeight >= minHeight && targetHeight <= maxHeight) {
                        viewBinding.consBottom.setHeight(targetHeight)
                        viewBinding.shareBgColor.setHeight(targetHeight.toFloat() + 100.dp)
                    }
                }
            }
        }
        // The start point is reset after every event, so each offset is the delta since the
        // previous event, not since ACTION_DOWN.
        startX = rawX
        startY = rawY
    }

    /**
     * Ids are compared as sorted lists. For example, previous [a,b,c] and current [a,c,d] give
     * `reduceRegions` [b] to clean; then `initData` draws d, because its overlay is not there yet.
     */
    private fun updateInfo() {
        val currentRegionIds = AccomplishCommon.getRegionNames(this, type).map { it.second }
        if (currentRegionIds.sorted() != this.regionIds.sorted() && !isFirstCreate) {
            val reduceRegions = this.regionIds.filterNot {
                currentRegionIds.contains(it)
            }
            overlayManager.cleanRegionOverlay(reduceRegions)
            initData()
            EventBus.getDefault().post(LightCityInfoChangeEvent())
        }
        isFirstCreate = false
    }


    override fun onDestroy() {
        // Guarded because the map callback may never have run before destruction.
        if (::overlayManager.isInitialized) overlayManager.clean()
        super.onDestroy()
    }

    /**
     * Page count and pages both come from `tabList`, keeping them aligned with the tabs.
     */
    inner class ViewPagerAdapter : FragmentStateAdapter(this@AccomplishActivity) {
        override fun getItemCount(): Int {
            return tabList.size
        }

        override fun createFragment(position: Int): Fragment {
            return tabList[position].page.invoke()
        }
    }
}

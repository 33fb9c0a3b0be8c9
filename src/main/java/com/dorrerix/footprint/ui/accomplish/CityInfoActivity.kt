/*
 * Shows one visited region on a map, with its recorded location points, its boundary outline, its
 * light-up counts and distance, and a way to share a screenshot of it. onCreate lays the window
 * out edge to edge and creates the map, and the map-ready callback then runs initObserve, initData
 * and initView in that order. initData loads the visit times for the list and draws the location
 * points on a background coroutine. It also reads the region's boundary JSON into the view model's
 * list and then signals drawFinish. The observer set up in initObserve reacts to that signal by
 * fitting the camera to the boundary and, below country level, filling it. The share button hides
 * the controls, merges a map snapshot with the shadow and card views into one bitmap, and shows it
 * in a dialog.
 */
package com.dorrerix.footprint.ui.accomplish

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.drawToBitmap
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.calraro.extension.alpha
import com.calraro.map.MMap
import com.calraro.map.MapMode
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.calraro.storage.cloudstorage.StorageManager
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityCityInfoBinding
import com.dorrerix.footprint.ui.accomplish.adapter.CityInfoAdapter
import com.dorrerix.footprint.ui.accomplish.adapter.CityOverviewEntity
import com.dorrerix.footprint.ui.accomplish.viewmodel.AccomplishViewModel
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.ScreenShotDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class CityInfoActivity : MapBaseActivity<ActivityCityInfoBinding>() {

    /**
     * Read only when the map becomes ready, where the overlay manager, region lookup and counts
     * capture it, so it must hold its final value before the map callback runs.
     */
    var type: OpenType = OpenType.Country

    /**
     * Only selects which analytics label the share button reports; Overview sends "overview" and
     * VisitRecord sends "visit_record".
     */
    var from: ComeSource = ComeSource.Overview

    /**
     * Supplies the id used for the record, location and count lookups, the name used to find the
     * boundary file, and the name, light-up time and distance shown on the card.
     */
    var info: CityOverviewEntity = CityOverviewEntity()

    private val viewModel: AccomplishViewModel by viewModels()

    /**
     * Assigned only inside the map-ready callback, so onDestroy checks isInitialized before
     * cleaning it up in case the map never finished creating.
     */
    private lateinit var overlayManager: AccomplishOverlayManagerImp

    private val cityInfoAdapter: CityInfoAdapter by lazy { CityInfoAdapter() }

    /**
     * Applies the given style's terrain, layer and building settings, then loads its custom style
     * file only when FileUtil resolves a path for it.
     */
    override fun onNightMode(mode: MapStyleResource) {
        getViewBinding().apply {
            mapView.map.setMapMode(MapMode.Normal)
            mapView.map.enableDEM(mode.demLayer)
            mapView.map.operateLayer(mode.operateLayer)
            mapView.map.enabledBuildings(BaseValueStorage.camera3D)
            FileUtil.getCustomStyleFilePath(this@CityInfoActivity, mode.styleFile)?.let {
                mapView.customMap(it)
            }
        }
    }

    override fun onDayLightMode(mode: MapStyleResource) {
        getViewBinding().apply {
            mapView.map.setMapMode(MapMode.Normal)
            mapView.map.enableDEM(mode.demLayer)
            mapView.map.operateLayer(mode.operateLayer)
            mapView.map.enabledBuildings(BaseValueStorage.camera3D)
            FileUtil.getCustomStyleFilePath(this@CityInfoActivity, mode.styleFile)?.let {
                mapView.customMap(it)
            }
        }
    }

    /**
     * Turns off light status-bar appearance so the bar uses light icons over the empty map.
     */
    override fun onEmptyMode() {
        getViewBinding().apply {
            WindowInsetsControllerCompat(window, getViewBinding().root).let { controller ->
                controller.isAppearanceLightStatusBars = false
            }
            mapView.map.setMapMode(MapMode.Empty)
        }
    }

    /**
     * Custom styling is switched off first because the satellite mode uses the fixed SateLite
     * resource instead of a style file.
     */
    override fun onSateLiteMode() {
        getViewBinding().apply {
            mapView.enableCustom(false)
            mapView.map.setMapMode(MapMode.SateLLite)

            mapView.map.enableDEM(MapStyleResource.SateLite.demLayer)
            mapView.map.operateLayer(MapStyleResource.SateLite.operateLayer)
            mapView.map.enabledBuildings(BaseValueStorage.camera3D)

            // The dark background fills the area behind the map wherever satellite tiles are not
            // drawn.
            mapView.setBackgroundColor(getColor(R.color.color_dark))
        }
    }

    override fun day() {

    }

    override fun night() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .apply {
                init()
            }
        // Drawing behind the system bars lets the map run to the top edge of the screen, and the
        // navigation bar is made transparent to match.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        // Only the card container receives the top system-bar inset as padding, so the map stays
        // under the status bar while the card starts below it. Returning CONSUMED stops child
        // views from applying the same inset again.
        ViewCompat.setOnApplyWindowInsetsListener(getViewBinding().root) { _, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            getViewBinding().consRoot.setPadding(0, systemInsets.top, 0, 0)
            WindowInsetsCompat.CONSUMED
        }
        initMap(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so that a mode stored in BaseValueStorage while this screen was
        // hidden is applied when it returns.
        setMapMode(BaseValueStorage.mapMode)
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // Everything that needs the map or the overlay manager runs inside this callback.
        // initObserve comes before initData so the drawFinish observer is registered before the
        // boundary load can signal.
        getViewBinding().mapView.createMapWithLifecycle(this, savedInstanceState, this) { map ->
            overlayManager = AccomplishOverlayManagerImp(this, map, this, type)
            // Zoom 5 around the last known location is only a first view, and the drawFinish
            // observer later replaces it with a fit to the region.
            LocationManager.mLocation?.let {
                map.updateCameraState {
                    target(it.latitude, it.longitude).zoom(5f)
                }
            }
            initObserve(map)
            initData()
            initView()
        }
    }

    private fun initData() {
        // Until the accomplishment calculation has finished, no visit records are read and the
        // list falls back to the single light-up time.
        val visitRecords = if (BaseValueStorage.isFinishAccomplishCalculateOfC) {
            IAccomplishInfoService.getInstance().listVisitRecordById(info.id)
        } else {
            emptyList()
        }

        // Runs on viewModelScope with the IO dispatcher, so the work is tied to the view model's
        // lifetime rather than to this activity.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val timer = System.currentTimeMillis()
            // When the calculation has not finished, takeIf yields null and orEmpty replaces it
            // with an empty collection, so drawAllPoints is still called, with nothing to draw.
            val location = IAccomplishInfoService.getInstance().listLocationInByte(this@CityInfoActivity.info.id)
                .takeIf { BaseValueStorage.isFinishAccomplishCalculateOfC }.orEmpty()
            Timber.d("initData:getLocationPods----")
            Timber.d("initData----" + (System.currentTimeMillis() - timer))
            Timber.d("initData:Count----" + location.size)
            overlayManager.drawAllPoints(location)
        }

        // Shows one entry per visit start time. For example, three records give three timestamps,
        // and zero records give just info.time.
        cityInfoAdapter.initData(
            if (visitRecords.isEmpty()) listOf(this@CityInfoActivity.info.time)
            else visitRecords.map { it.beginUtcMills }
        )

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // When no boundary file name is found for this name and type, the coroutine ends here
            // and drawFinish is never signalled, so the camera keeps its initial zoom-5 view.
            val fileName = AccomplishCommon.getRegionByName(this@CityInfoActivity, type, this@CityInfoActivity.info.cityName) ?: return@launch

            // The path joins the type's JSON folder with the file name. For example, folder "a"
            // and name "b" give "a/b.json".
            viewModel.readJsonFile(
                "${type.jsonFile}/${fileName}.json",
                this@CityInfoActivity,
                { viewModel.list.add("region" to it) },
                {},
                {
                    // Signalled from the completion callback after the region data has been added
                    // to viewModel.list.
                    viewModel.drawFinish()
                }
            )
        }
    }

    private fun initObserve(map: MMap) {
        viewModel.drawFinish.observe(this) { isFinish ->
            if (isFinish) {
                // All boundary point lists are merged into one flat list, so the camera fit covers
                // every part of a region stored in several pieces.
                val regionPoints = viewModel.list.flatMap { it.second }
                map.updateCameraState {
                    points(regionPoints).padding(150, 350, 150, 350)
                }
                if (type != OpenType.Country) {
                    // The fill is #FFFF66 with alpha 0.3 × 255 = 76.5, truncated to 76. Country
                    // views get only the camera fit and no filled outline.
                    overlayManager.drawRegionOverlay(viewModel.list, Color.parseColor("#FFFF66").alpha((0.3f * 255).toInt()), 0)
                }
                Timber.d("AccomplishActivity:drawFinish-----size:${viewModel.list.size}")
            }
        }
    }

    private fun initView() {
        getViewBinding().apply {

            cRecycleList.adapter = cityInfoAdapter
            // Horizontal layout, so the visit times scroll sideways.
            cRecycleList.layoutManager = LinearLayoutManager(this@CityInfoActivity, LinearLayoutManager.HORIZONTAL, false)

            // Four stops of the same base color fade from alpha E6 at the top to fully
            // transparent, darkening the map behind the top of the card.
            val topShadowColors = intArrayOf("#E6243146".toColorInt(), "#BA243146".toColorInt(), "#A6243146".toColorInt(), "#00243146".toColorInt())
            val topShadowDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topShadowColors)
            topShadow.background = topShadowDrawable

            // Fades from transparent to alpha CC toward the bottom edge. Both shadow views are
            // also drawn into the share bitmap.
            val bottomShadowColors = intArrayOf("#00202625".toColorInt(), "#CC202625".toColorInt())
            val bottomShadowDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bottomShadowColors)
            bottomShadow.background = bottomShadowDrawable

            // Same yellow, going from alpha 0 at the top to opaque at the bottom behind the city
            // name.
            val colors = intArrayOf(ColorUtils.setAlphaComponent("#FFFF66".toColorInt(), 0), "#FFFF66".toColorInt())
            val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            bgCityName.background = drawable

            // The avatar is loaded only for a signed-in user whose isBind equals 1. Otherwise the
            // view keeps whatever its layout sets.
            UserUtil.getUser()?.takeIf { it.isBind == 1 }?.let {
                FileUtil.displayImageCircle(StorageManager.context, ivAvatar)
            }

            // The pair is destructured by position, so the first value is treated as the province
            // count and the second as the city count.
            val (provinceNumber, cityNumber) = AccomplishCommon.getLightCountByType(type, info.id, this@CityInfoActivity)

            cityName.text = info.name
            tvLightTime.text = formatDate(info.time, "yyyy.MM.dd 点亮")

            // Country shows both province and city counts, Province shows only the city count, and
            // City hides the line. Any other type leaves the layout's default text.
            when (type) {
                OpenType.Country -> {
                    tvLightCity.text = buildSpannedString {
                        append("共点亮")
                        inSpans(
                            ForegroundColorSpan(Color.parseColor("#FFFF66")),
                            AbsoluteSizeSpan(resources.getDimension(R.dimen.dp24).toInt()),
                            TypefaceSpan(
                                Typeface.create(
                                    ResourcesCompat.getFont(
                                        StorageManager.context,
                                        R.font.akrobat_extrabold
                                    ), Typeface.NORMAL
                                )
                            )
                        ) {
                            // The surrounding spaces separate the large number from the
                            // smaller text.
                            append(" $provinceNumber ")
                        }
                        append("个省")

                        inSpans(
                            ForegroundColorSpan(Color.parseColor("#FFFF66")),
                            AbsoluteSizeSpan(resources.getDimension(R.dimen.dp24).toInt()),
                            TypefaceSpan(
                                Typeface.create(
                                    ResourcesCompat.getFont(
                                        StorageManager.context,
                                        R.font.akrobat_extrabold
                                    ), Typeface.NORMAL
                                )
                            )
                        ) {
                            append(" $cityNumber ")
                        }

                        append("个城市")
                    }
                }

                OpenType.Province -> {
                    tvLightCity.text = buildSpannedString {
                        append("共点亮")
                        inSpans(
                            ForegroundColorSpan(Color.parseColor("#FFFF66")),
                            AbsoluteSizeSpan(resources.getDimension(R.dimen.dp24).toInt()),
                            TypefaceSpan(
                                Typeface.create(
                                    ResourcesCompat.getFont(
                                        StorageManager.context,
                                        R.font.akrobat_extrabold
                                    ), Typeface.NORMAL
                                )
                            )
                        ) {
                            append(" $cityNumber ")
                        }
                        append("个城市")
                    }
                }

                OpenType.City -> {
                    tvLightCity.gone()
                }

                else -> {}
            }

            // Only the distance number gets the large yellow bold span, in the same style as the
            // counts above.
            tvMile.text = buildSpannedString {
                append("总里程")
                inSpans(
                    ForegroundColorSpan(Color.parseColor("#FFFF66")),
                    AbsoluteSizeSpan(resources.getDimension(R.dimen.dp24).toInt()),
                    TypefaceSpan(
                        Typeface.create(
                            ResourcesCompat.getFont(
                                StorageManager.context,
                                R.font.akrobat_extrabold
                            ), Typeface.NORMAL
                        )
                    )
                ) {
                    append(" ${info.distance} ")
                }
                append("公里")
            }

            ivBack.setSafeOnClickListener {
                finish()
            }

            // The analytics event is sent before capture starts. Sources other than the two listed
            // send nothing.
            ivShare.setSafeOnClickListener {
                when (from) {
                    ComeSource.Overview -> {
                        this@CityInfoActivity.UMengEvent("area_detail_share", "overview")
                    }

                    ComeSource.VisitRecord -> {
                        this@CityInfoActivity.UMengEvent("area_detail_share", "visit_record")
                    }

                    else -> {}
                }
                // launchSafe's error handler only clears the loading state, so a failure here
                // leaves the hidden controls hidden until the screen is reopened.
                this@CityInfoActivity.lifecycleScope.launchSafe(onError = {
                    setLoading(false)
                }) {
                    // Both buttons and their labels are hidden so they do not appear in the card
                    // drawn into the screenshot. The dialog's close callback shows them again.
                    ivBack.inVisible()
                    ivShare.inVisible()
                    consRoot.findViewById<android.view.View>(R.id.tv_back_word).inVisible()
                    consRoot.findViewById<android.view.View>(R.id.tv_share_word).inVisible()
                    MapStyleResource.setShareMapIsDark(true)
                    // The capture runs 100 ms later rather than immediately, after the views are
                    // hidden and the share map flag is set.
                    ivShare.postDelayed({
                        setLoading(true)
                        mapView.map.snapshot {
                            //全局背景卡片
                            val rootBitmap = consRoot.drawToBitmap()
                            val topBitmap = topShadow.drawToBitmap()
                            val bottomBitmap = bottomShadow.drawToBitmap()
                            // The output matches the map snapshot's size. Every layer after it is
                            // drawn on top in order: map, top shadow, bottom shadow, then the
                            // card.
                            val bitmap = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)

                            //需要截取的地图
                            canvas.drawBitmap(it, 0f, 0f, null)

                            canvas.drawBitmap(topBitmap, 0f, 0f, null)

                            // The bottom shadow is anchored to the bottom edge. For example, a
                            // 2000 px snapshot with a 300 px shadow draws it at y = 1700.
                            canvas.drawBitmap(bottomBitmap, 0f, (bitmap.height - bottomBitmap.height).toFloat(), null)

                            //将全局卡片按其屏幕位置绘制到地图上
                            val locationArr = IntArray(2)
                            consRoot.getLocationOnScreen(locationArr)
                            // The card is placed at its on-screen y, with x fixed at 0. Because
                            // the window is drawn edge to edge, screen coordinates line up with
                            // the snapshot's, so the card lands where it appears on screen.
                            canvas.drawBitmap(rootBitmap, 0f, locationArr[1].toFloat(), null)
                            // Loading is cleared before the dialog opens, and the dialog receives
                            // the merged bitmap.
                            setLoading(false)
                            ScreenShotDialog(this@CityInfoActivity, bitmap, close = {
                                ivBack.visible()
                                ivShare.visible()
                                consRoot.findViewById<android.view.View>(R.id.tv_back_word).visible()
                                consRoot.findViewById<android.view.View>(R.id.tv_share_word).visible()
                            }).show()
                        }
                    }, 100)
                }
            }
        }
    }

    override fun onDestroy() {
        // The overlay manager is cleaned before super.onDestroy, while the map is still attached
        // to this lifecycle.
        if (::overlayManager.isInitialized) overlayManager.clean()
        super.onDestroy()
    }

}

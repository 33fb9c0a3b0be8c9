/*
 * Lets the user pick a place on a map for an AddressEntity, give it a name and a radius, and post
 * the result through EventBus. Camera moves are the main path: the point at pointCenter is turned
 * into coordinates, a circle of the current radius is drawn there, and reverse geocoding fills
 * both the entity and the POI list. Tapping a list item or getting a location fix moves the camera
 * and geocodes that point the same way. The map callbacks, the slider and the geocoder listener
 * share entity, currentRadiusValue, zoomSize and mIsfirst.
 */
package com.dorrerix.footprint.ui.address

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.calraro.map.MMap
import com.calraro.map.MapMode
import com.calraro.map.animatable
import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.map.target
import com.calraro.map.targetScreen
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.model.MLatLng
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.AddressSelectActivityBinding
import com.dorrerix.footprint.event.AddressSelectSaveEvent
import com.dorrerix.footprint.ui.address.adapter.AddressSelectItemAdapter
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.toast
import org.greenrobot.eventbus.EventBus

class AddressSelectActivity : BaseActivity<AddressSelectActivityBinding>() {
    var entity: AddressEntity? = null
    private var topBarHeight = 0
    /**
     * Lazy, so the point is computed once from the view sizes at first read and then kept. It is
     * the centre of the map area above the bottom panel: a 1080×2000 map with an 800 px panel
     * gives Point(540, 600).
     */
    private val pointCenter by lazy {
        Point(viewBinding.mapView.width / 2, (viewBinding.mapView.height - viewBinding.consBottom.height) / 2)
    }
    /**
     * Default radius in metres. initRadiusSlider replaces it with the entity's radius when there
     * is an entity.
     */
    private var currentRadiusValue = 500
    private val map by lazy {
        viewBinding.mapView.map
    }
    private val overlayManager by lazy {
        OverlayManagerImp(map, this)
    }

    private val addressSelectItemAdapter by lazy {
        // A tapped POI is moved to pointCenter at the current zoomSize without animation. It is
        // then reverse-geocoded, which rewrites the entity's location and the list.
        AddressSelectItemAdapter(this) { info ->
            map.updateCameraState {
                target(info.location.latitude, info.location.longitude).zoom(zoomSize).animatable(false)
                // This passes a copy of the lazily cached point, so the map cannot change
                // pointCenter itself.
                targetScreen(Point(pointCenter))
            }
            updatePoi(info.location)
        }
    }

    // Single-shot, high-accuracy location with address and nearby POIs
    private val mLocationClient: LocationClient by lazy {
        val option = LocationClientOption().apply {
            setOpenGps(true)
            setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            setScanSpan(0)
            setIsNeedAddress(true)
            setIsNeedLocationPoiList(true)
        }
        LocationClient(this).apply {
            setLocOption(option)
            registerLocationListener(MyLocationListener())
        }
    }

    private var mCurrentAmapLocation: BDLocation? = null

    private val mCoder: GeoCoder by lazy {
        GeoCoder.newInstance().apply {
            setOnGetGeoCodeResultListener(MyOnGetGeoCoderResultListener())
        }
    }
    /**
     * Stays true until the first onMoveFinish. On that call the saved coordinates are used instead
     * of the camera centre.
     */
    var mIsfirst = true
    /**
     * The zoom used by every programmatic camera move in this class. onMoveFinish takes it from
     * the map after the first settle.
     */
    var zoomSize = 16f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSystemBars()
        // Views, clicks and map listeners are set up only after the map exists, because each of
        // them touches map or mapView.
        viewBinding.mapView.createMapWithLifecycle(this, savedInstanceState, this) {
            initView()
            initClick()
            initMap(it)
        }
    }

    private fun initSystemBars() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        // Records the status-bar height for the keyboard margin below. Returning CONSUMED keeps
        // the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            topBarHeight = insets.top
            viewBinding.consTop.setPadding(0, insets.top, 0, insets.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun initClick() {
        viewBinding.apply {
            rcList.setOnScrollChangeListener { _, _, _, _, _ -> etInput.clearFocus() }
            ivLocation.setOnClickListener { mLocationClient.start() }
            // Name and radius are written into entity here. The location string comes only from
            // reverse geocoding, so a place must have been resolved before saving works.
            tvFinish.setSafeOnClickListener {
                entity?.let {
                    it.name = etInput.text.toString().trim()
                    it.radius = currentRadiusValue.toDouble()
                    if (it.name.isEmpty() || it.location.isEmpty()) {
                        toast("常在地点名称和地址不能为空！")
                    } else {
                        EventBus.getDefault().post(
                            AddressSelectSaveEvent(it)
                        )
                        finish()
                    }
                } ?: run {
                    toast("常在地点名称和地址不能为空！")
                }
            }

            // Treats the soft keyboard as open when the hidden part of the root exceeds 15% of its
            // height. For example, a root of 2000 px with a visible frame of 1200 px gives
            // keypadHeight 800, which is above 300. With topBarHeight 80, the bottom panel margin
            // becomes 720.
            root.viewTreeObserver.addOnGlobalLayoutListener {
                val rect = Rect()
                root.getWindowVisibleDisplayFrame(rect)
                val screenHeight = root.height
                val keypadHeight = screenHeight - rect.height()
                // Setting the margins lays the screen out again, which calls this again: only on a change.
                val margin = if (keypadHeight > screenHeight * 0.15) keypadHeight - topBarHeight else 0
                if ((consBottom.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin == margin) return@addOnGlobalLayoutListener
                if (keypadHeight > screenHeight * 0.15) {
                    consBottom.setMargins(bottom = keypadHeight - topBarHeight)
                } else {
                    consBottom.setMargins()
                }
            }
        }
    }

    private fun initView() {
        viewBinding.apply {
            WindowInsetsControllerCompat(
                window,
                viewBinding.root
            ).isAppearanceLightStatusBars = false
            mapView.map.setMapMode(MapMode.Normal)
            mapView.setBackgroundColor(getColor(R.color.color_dark))
            // The custom map style is applied only when the file path resolves to non-null.
            FileUtil.getCustomStyleFilePath(this@AddressSelectActivity, MapStyleResource.Black.styleFile)?.let {
                mapView.customMap(it)
            }
            initRadiusSlider()
            tvRadiusValue.text = currentRadiusValue.toString() + "m"
            etInput.setText(entity?.name)
            rcList.apply {
                adapter = addressSelectItemAdapter
                // A span count of 1 makes the grid a single vertical column list.
                layoutManager = GridLayoutManager(context, 1).apply {
                    orientation = GridLayoutManager.VERTICAL
                }
            }
            topBar.initTitle("添加常在地点") {
                finish()
            }
        }
    }

    private fun initRadiusSlider() {
        viewBinding.apply {
            // The saved radius is truncated to Int, so 250.7 becomes 250.
            entity?.let {
                currentRadiusValue = it.radius.toInt()
            }
            lineRadiusSlider.setValue(currentRadiusValue.toFloat())
            // Each slider change redraws the circle at the current centre with the new radius. It
            // does not geocode again.
            lineRadiusSlider.addOnValueChangeListener { _, value, _ ->
                currentRadiusValue = value.toInt()
                tvRadiusValue.text = currentRadiusValue.toString() + "m"
                val centerLatLng = map.getLatLngFromScreenPoint(pointCenter.x, pointCenter.y)
                if (centerLatLng != null) {
                    overlayManager.drawPointInfoCircle(
                        MLatLng(
                            centerLatLng.latitude, centerLatLng.longitude
                        ), currentRadiusValue.toFloat()
                    )
                }
            }
        }
    }

    private fun initMap(map: MMap) {
        // The closure in onMoveFinish captures this value. It is set only when the entity already
        // has a location. An entity with an empty location starts a location fix instead, and a
        // null entity does neither.
        var latlng: LatLng? = null
        entity?.let {
            if (it.location.isEmpty()) {
                mLocationClient.start()
            } else {
                latlng = LatLng(it.latitude, it.longitude)
            }
        }
        map.addCameraMoveListener(object : OnCameraMoveListener {
            override fun onMoveStart() {
            }

            // Runs repeatedly while the camera moves, so the circle follows the centre.
            override fun onMove() {
                val centerLatLng = map.getLatLngFromScreenPoint(pointCenter.x, pointCenter.y)
                //收起键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(viewBinding.root.windowToken, 0)

                if (centerLatLng != null)
                    overlayManager.drawPointInfoCircle(
                        MLatLng(
                            centerLatLng.latitude, centerLatLng.longitude
                        ), currentRadiusValue.toFloat()
                    )
            }

            override fun onMoveFinish() {
                val centerLatLng = map.getLatLngFromScreenPoint(pointCenter.x, pointCenter.y)
                centerLatLng?.let {
                    val firstLatLng = latlng
                    // On the first settle with saved coordinates, the saved point is geocoded and
                    // the camera jumps there. Otherwise the current centre is geocoded.
                    if (mIsfirst && firstLatLng != null) {
                        updatePoi(firstLatLng)
                        map.updateCameraState {
                            target(firstLatLng.latitude, firstLatLng.longitude).zoom(zoomSize).animatable(false)
                            targetScreen(pointCenter)
                        }
                    } else {
                        updatePoi(LatLng(centerLatLng.latitude, centerLatLng.longitude))
                    }
                }
                // The first settle does not update zoomSize, so the starting zoom of 16 is kept.
                if (!mIsfirst) {
                    //第一次之后记录缩放大小
                    zoomSize = map.getZoom()
                } else {
                    mIsfirst = false
                }
            }
        })
    }

    internal fun updatePoi(latLng: LatLng) {
        // This is asynchronous. The result arrives in MyOnGetGeoCoderResultListener, and POIs are
        // searched within 300 m of the point.
        mCoder.reverseGeoCode(
            ReverseGeoCodeOption().apply {
                location(latLng)
                radius(300)
            }
        )
    }

    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(bdLocation: BDLocation?) {
            // A null callback is ignored, and the client keeps running until a real fix arrives.
            if (bdLocation == null) {
                return
            }
            mCurrentAmapLocation = bdLocation
            map.updateCameraState {
                target(bdLocation.latitude, bdLocation.longitude).zoom(zoomSize).animatable(false)
                targetScreen(pointCenter)
            }
            updatePoi(LatLng(bdLocation.latitude, bdLocation.longitude))
            // The client stops after one fix. Tapping ivLocation starts it again.
            mLocationClient.stop()
        }
    }

    inner class MyOnGetGeoCoderResultListener : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
        }

        override fun onGetReverseGeoCodeResult(pReverseGeoCodeResult: ReverseGeoCodeResult?) {
            // Only successful results are handled. On a failure the entity and the list stay as
            // they were.
            if (pReverseGeoCodeResult != null && pReverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (!pReverseGeoCodeResult.poiList.isNullOrEmpty()) {
                    // The POI list is sorted in place by ascending distance. The nearest POI's
                    // coordinates and address go into the entity, so saving stores that POI rather
                    // than the exact camera centre. The adapter receives the same sorted list.
                    pReverseGeoCodeResult.poiList.sortBy { it.distance }
                    val info = pReverseGeoCodeResult.poiList[0]
                    entity?.apply {
                        latitude = info.location.latitude
                        longitude = info.location.longitude
                        location = info.address
                    }
                    addressSelectItemAdapter.initData(pReverseGeoCodeResult.poiList)
                } else {
                    // This clears the list but leaves the entity's previous location in place.
                    addressSelectItemAdapter.initData(mutableListOf())
                }
            }
        }
    }

    override fun onDestroy() {
        // The geocoder is released and location updates stop before the activity's own teardown
        // runs.
        mCoder.destroy()
        mLocationClient.stop()
        super.onDestroy()
    }

    /**
     * Day and night mode switching does nothing on this screen.
     */
    override fun day() {
    }

    override fun night() {
    }
}

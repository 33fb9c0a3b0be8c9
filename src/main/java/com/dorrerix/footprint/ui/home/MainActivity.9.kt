package com.dorrerix.footprint.ui.home

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.calraro.extension.alpha
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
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
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.toKmH
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.MoveState
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : MapBaseActivity<ActivityMainBinding>() {

    private var lastLocation: LGLocation? = null

    private lateinit var overlayManager: OverlayManagerImp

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
        // Overlays are cleared before the date list and current date are queried again, so the
        // redraw starts from an empty map.
        overlayManager.clean()
        viewModel.getDateList()
        viewModel.updateQueryDate(viewModel.queryDateState.value, true)
        if (event.isImportData()) {
            lifecycleScope.launch(Dispatchers.IO) {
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
        // Both picture overlay sets are cleared before the pictures are queried again.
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
        // On the sports tab, mileage and locations reload for the selected type; nothing reloads
        // when no type is selected.
        if (viewModel.isOnSportsTab()) {
            val sportsType = getSelectSportsType()
            if (sportsType != null) {
                viewModel.getSumMileage(sportsType)
                viewModel.getSportsLocations(sportsType)
            }
        }
        // Off the sports tab, the map is only redrawn when the event asks for a refresh, and data
        // reloads only if a time was selected before.
        if (!viewModel.isOnSportsTab() && event.isRefresh()) {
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
        // A deleted trip hides the trip panel and shows the points count again.
        if (event.isDel()) {
            viewModel.lastSelectTrip = null
            viewBinding.clTrip.gone()
            viewBinding.pointsCount.visible()
        }
        // If the event carries a trip, it becomes the selected trip even after a deletion in the
        // same event.
        event.entity?.let {
            viewBinding.tvTripName.text = it.tripName
            viewBinding.tvDistance.text = it.distance.toString()
            viewModel.lastSelectTrip = it
            viewModel.updateTrip(it)
        }
    }

    private fun getCurrentSpeed(location: LGLocation): Int {
        val gpsSpeed = location.speed.toKmH().toInt()
        var resultSpeed: Int = gpsSpeed
        // When the GPS speed is zero or missing, speed is derived from the distance between the
        // previous fix and this one over their geoTime gap.
        if (gpsSpeed <= 0 && lastLocation != null) {
            val splitLatLng = lastLocation!!.toMLatLng()
            val currentLatLng = location.toMLatLng()
            val moveTime = location.geoTime - lastLocation!!.geoTime
            DorrerixLog.log("计算前速度: ${gpsSpeed}km/h")
            val speedKM = CalculateUtil.calculateSpeedKM(splitLatLng, currentLatLng, moveTime)
            lastLocation!!.speed = (speedKM / 3.6).toFloat()
            resultSpeed = speedKM
            DorrerixLog.log("计算后速度: ${resultSpeed}km/h")
        }
        DorrerixLog.log("最终速度: ${resultSpeed}km/h")
        var isEqualLoc = false
        if (lastLocation != null) {
            // While moving, a fix at exactly the previous coordinates with zero speed keeps the
            // previous fix's speed instead of showing 0.
            if (LocationManager.getMoveState() == MoveState.Moving && resultSpeed == 0) {
                isEqualLoc =
                    lastLocation!!.latitude == location.latitude && lastLocation!!.longitude == location.longitude
                if (isEqualLoc) {
                    resultSpeed = lastLocation!!.speed.toKmH().toInt()
                }
            }
        }
        // A repeated coordinate does not replace lastLocation, so the next derived speed is
        // measured from the earlier fix over the longer time gap.
        if (!isEqualLoc) {
            lastLocation = location
        }
        // Negative speeds are reported as 0.
        return if (resultSpeed < 0) 0 else resultSpeed
    }

    fun showTripView() {
        viewBinding.clTrip.visible()
        viewBinding.pointsCount.gone()
        viewBinding.tvTripName.text = viewModel.lastSelectTrip?.tripName ?: ""
        viewBinding.tvTripName.setTextColor(
            if (MapStyleResource.isDark(BaseValueStorage.getMapMode())) {
                Color.parseColor("#FFFFFF")
            } else {
                Color.parseColor("#333333")
            }
        )
        //渐变
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(MapStyleResource.defaultColor.alpha(0), MapStyleResource.defaultColor)
        )
        viewBinding.bgTripName.background = drawable
    }

    override fun isImmersionBar(): Boolean = false
}

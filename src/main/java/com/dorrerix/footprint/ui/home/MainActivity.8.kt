package com.dorrerix.footprint.ui.home

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.View
import androidx.core.content.ContextCompat
import com.calraro.extension.doIfNotEmpty
import com.calraro.extension.string
import com.calraro.map.duration
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.map.updateCameraState
import com.calraro.map.MMap
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.model.MLatLng
import com.dorrerix.base.event.WXLoginEvent
import com.dorrerix.base.utils.isVisible
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.event.OpenLoginPageEvent
import com.dorrerix.footprint.event.RefreshVIPInfoEvent
import com.dorrerix.footprint.event.UserInfoChangeEvent
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.ui.login.WXLoginActivity
import com.dorrerix.footprint.ui.login.WXLoginActivityRouter
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.WXLoginFrom
import com.dorrerix.footprint.util.isActivityRunning
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.footprint.view.dialog.ContentOneButtonDialog
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.log.DorrerixLog
import com.dorrerix.router.getRouterSource
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : MapBaseActivity<ActivityMainBinding>() {
    private lateinit var overlayManager: OverlayManagerImp

    /**
     * Clears both overlay kinds first so a redraw replaces the previous markers instead of
     * stacking on them. Start and end are the earliest and latest geoTime across all static tracks
     * together.
     */
    private fun drawStillPoint(tracks: List<HomeViewModel.Track>) {
        overlayManager.cleanStartOrEndOverlay()
        overlayManager.cleanStillNumOverlay()
        val allPoints = mutableListOf<MLatLng>()
        var stillIndex = 0
        var startPoint: LGLocation? = null
        var endPoint: LGLocation? = null
        for (track in tracks) {
            // Only static tracks are numbered, so stillIndex counts stays from 1 and skips other
            // track kinds.
            if (track !is HomeViewModel.Track.Static) continue
            stillIndex++
            overlayManager.drawStillPoint(BaseValueStorage.showStayNumber, stillIndex, track.position) {
                scrollTrackPosition(it)
            }
            val start = track.position.points.minByOrNull { it.geoTime }
            val end = track.position.points.maxByOrNull { it.geoTime }
            // Strict comparisons mean that on equal geoTime the point found first is kept.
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

    private fun scrollTrackPosition(segmentId: String) {
        if (!viewBinding.consSegment.isVisible) {
            //时间轴显示时，不需要调整地图移动
            if (overlayManager.lastSelectTrack != null) {
                viewBinding.mapView.map.updateCameraState {
                    points(overlayManager.lastSelectTrack!!.points.map { it.toMLatLng() })
                        .padding(150, viewBinding.topBar.height, 150, viewBinding.consSegment.height + 200)
                    duration(500L)
                }
                // Runs after the fit above, zooming 0.5 in beyond the bounds that fit the track.
                viewBinding.mapView.map.updateCameraState {
                    zoom(zoom + 0.5)
                }
            }
        }
        viewBinding.homeLayout.getConstraintSet(R.id.normal).setVisibility(R.id.cons_segment, View.VISIBLE)
        viewBinding.consSegment.visible()
        viewBinding.consSegment.setHeight(minHeight)
        // A negative result means the segment was not found, and then no scroll happens. The
        // scroll target is the returned value less 20dp in pixels.
        val index = viewBinding.segmentList.select(segmentId)
        if (index >= 0) {
            viewBinding.nestScroll.smoothScrollTo(0, index - resources.getDimension(R.dimen.dp20).toInt())
        }
        // With no logged-in user the mask and list keep their current visibility.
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
                // Fits the bitmap width to the view width and uses the same factor on both axes to
                // keep its aspect, e.g. a 1080 px view with a 540 px bitmap gives scale 2.0. A
                // view not yet laid out has width 0, which gives scale 0.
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
        viewBinding.pointWindow.gone()
        overlayManager.drawOriginalPointsByDay(alldataOfPoint)
        // The camera moves only when there are points and the view model asks for a move, so an
        // empty day leaves the camera where it is.
        if (alldataOfPoint.isNotEmpty() && viewModel.needMove) {
            map.updateCameraState {
                points(alldataOfPoint.map { it.toMLatLng() })
                duration(500L)
            }
            map.updateCameraState {
                zoom(zoom + 0.5)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        //只有在有权限、并且预先开启时才开启后台定位
        if (Permission.Location.Background.check(this) && LocationDataBase.isRecording()) {
            LocationManager.startLocationUpdate(this)
        }

        // The date list is fetched again when it is stale or a future time marker is showing.
        // Otherwise, only the data for the date of the tab at index 2 is reloaded, and only when
        // that tab is selected.
        if (viewModel.dateListOld() || viewBinding.existFutureTime.isVisible) {
            viewModel.getDateList { time ->
                val future: Boolean = time > System.currentTimeMillis()
                // A dismissal hides the marker only for that exact timestamp, so a different
                // future time shows it again.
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
            if (viewModel.hasSelected(2)) {
                viewModel.tabList.value.doIfNotEmpty {
                    viewModel.getFootDataByTime(it[2].date)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WXLoginEvent) {
        // Login results started from other screens are ignored here.
        if (UserUtil.loginFrom == WXLoginFrom.HOME) {
            viewModel.loginByToken(event.code) {
                updateVIPInfo()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoChangeEvent) {
        //设置头像
        FileUtil.displayImageCircle(this@MainActivity, viewBinding.ivAvatar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenLoginPageEvent) {
        // Prevents opening a second login page over one already running.
        if (this.isActivityRunning(WXLoginActivity::class.java)) return
        WXLoginActivityRouter.launch(getRouterSource())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshVIPInfoEvent) {
        viewBinding.consMask.inVisible()
        viewBinding.nestScroll.visible()
        if (event.requestNet) {
            viewModel.refreshUserInfo {
                updateVIPInfo()
            }
        } else {
            // Without a network request the avatar goes back to the default image.
            viewBinding.ivAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_icon_avatar))
            updateVIPInfo()
            if (event.bindingDialog) {
                val message = FootPrintApplication.instance.string(R.string.appinitalizer_logout_dialog)
                ContentOneButtonDialog(this, message, "知道了") {
                }.show()
            }
        }
    }
}

package com.dorrerix.footprint.ui.home

import android.content.Context
import android.content.Intent
import android.util.AndroidRuntimeException
import android.view.MotionEvent
import android.view.View
import com.calraro.map.bearing
import com.calraro.map.duration
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.map.tilt
import com.calraro.map.updateCameraState
import com.calraro.storage.entity.IconEnum
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.permission.PermissionCheckActivity
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.footprint.util.toMLatLng
import kotlin.math.abs

class MainActivity : MapBaseActivity<ActivityMainBinding>() {

    /**
     * This must be set before clearTrackLine, handleTouchEvent or updateVIPInfo run.
     */
    lateinit var overlayManager: OverlayManagerImp

    private var startX = 0f
    private var startY = 0f
    private var maxHeight = 0f

    private fun initSegmentView() {
        viewModel.timeLineItemClickListener = {
            onClick { showSelectTrackLine(it) }
            editTrack { updateTrackDes(it) }
            deleteTrack { this@MainActivity.deleteTrack(it) }
            shareTrack { shareSegment(it) }
            mergePreTrack { mergeTrackWithPre(it) }
            mergeNextTrack { mergeTrackWithNext(it) }
            isShowVip {
                // With no signed-in user, this counts as not super VIP.
                UserUtil.getUser()?.let { user -> VIPUtil.isSuperVIP(user.vipInfoList) } ?: false
            }
        }
        with(viewBinding) {
            dismiss.setSafeOnClickListener {
                clearTrackLine()
                // With no points for the current days, the camera is left where it is.
                if (viewModel.currentDaysPoints.isNotEmpty()) {
                    viewBinding.mapView.map.updateCameraState {
                        points(viewModel.currentDaysPoints)
                            .padding(
                                150, // 左边距
                                viewBinding.topBar.height + 150, // 上边距  + top bar 的高度
                                150, // 右边距
                                200 + viewBinding.consSegment.height // 下边距 + 底部 bar 的高度
                            )
                        duration(500L)
                    }
                    // Rotation and tilt are reset in their own update, after the fit above.
                    viewBinding.mapView.map.updateCameraState {
                        bearing(0f)
                        tilt(0f)
                    }
                }
            }
            viewModel.timeLineItemClickListener?.let {
                segmentList.setAdapterListener(it)
            }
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

    fun clearTrackLine() {
        with(viewBinding) {
            // The panel is also hidden in the R.id.normal constraint set, so reapplying that set
            // does not show it again.
            homeLayout.getConstraintSet(R.id.normal).setVisibility(R.id.cons_segment, View.INVISIBLE)
            consSegment.inVisible()
            segmentList.clearSelect()
            overlayManager.clearPointsAndCircle()
        }
    }

    fun handleTouchEvent(event: MotionEvent) {
        val rawX = event.rawX
        val rawY = event.rawY
        // This is recomputed on every event, so the limit follows the current root and top bar
        // sizes.
        maxHeight = viewBinding.root.height.toFloat() - viewBinding.topBar.height
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = rawX
                startY = rawY
            }
            // On release, the camera fits the selected track if there is one. The top padding here
            // is only the top bar height.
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
                    // Dragging up gives a negative dy and grows the panel. For example, height 400
                    // with dy -20 gives 420.
                    val newHeight = viewBinding.consSegment.height - dy
                    val height = newHeight.toFloat()
                    // A step that would leave the range is dropped whole, not clamped, so the
                    // height stays at its last valid value.
                    if (height >= minHeight && height <= maxHeight) {
                        // The R.id.normal constraint set is changed as well as the view, so
                        // reapplying that set keeps the dragged height.
                        viewBinding.homeLayout.getConstraintSet(R.id.normal)
                            .constrainHeight(R.id.cons_segment, newHeight)
                        viewBinding.consSegment.setHeight(newHeight)
                    }
                }
            }
        }
        // Resetting the start point after every event makes each ACTION_MOVE use the delta since
        // the previous event, so the panel height changes step by step rather than from the
        // ACTION_DOWN position.
        startX = rawX
        startY = rawY
    }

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
                    // The circle avatar is drawn now, then drawn again once the download finishes.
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
        // This runs even when there is no signed-in user.
        overlayManager.changeMyOverlayPic()
    }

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
}

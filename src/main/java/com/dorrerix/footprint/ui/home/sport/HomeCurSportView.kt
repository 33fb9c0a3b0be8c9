/*
 * A home-screen card that shows altitude, speed, sport start time, elapsed time and accumulated
 * distance, and lets the user switch on a manual sport mode. Callers push readings through the
 * public properties, whose setters redraw only their own field. changeUIByDarkAndSport repaints
 * the whole card from the dark flag, the sport flags in BaseValueStorage and VIP status. Manual
 * sport state is persisted in BaseValueStorage and announced with SportStateChangeEvent, which
 * this view also receives so it can reload its start time. A Timer ticks the elapsed-time label
 * every second, and it is cancelled together with the EventBus registration on detach.
 */
package com.dorrerix.footprint.ui.home.sport

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.calraro.extension.alpha
import com.calraro.extension.toDateStr
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.utils.getDoubleToString
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.setWidth
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ViewHomeCurSportBinding
import com.dorrerix.footprint.event.RefreshCurTabEvent
import com.dorrerix.footprint.event.SportStateChangeEvent
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.sports.SportsActivityRouter
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.router.getRouterSource
import com.dorrerix.sksh.base.viewbinding.ViewViewBindingDelegate
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeCurSportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by ViewViewBindingDelegate(this, ViewHomeCurSportBinding::class.java)

    // 海拔
    var curAltitude = 0.0
        set(value) {
            field = value
            updateAlitude()
        }

    // 速度
    var curSpeed = 0
        set(value) {
            field = value
            updateSpeed()
        }

    // 累积距离
    var sumDistance = 0.0
        set(value) {
            field = value
            updateSumDistance()
        }

    private var timer: Timer? = null

    // 运动状态
    var curState: SegmentInfo.TYPE = SegmentInfo.TYPE.STILL
        set(value) {
            field = value
            // Both the module visibility and the altitude block's size depend on curState through
            // visiableState, so both are refreshed on every state change.
            moveViewVisible(visiableState)
            changeAlitudeUI()
        }

    // 运动开始时间，手动开启运动时取已保存的开始时间
    var startTime = if (BaseValueStorage.homeStartSport) BaseValueStorage.homeStartSportDate else Date()
        set(value) {
            field = value
            updateStartTime()
            // Restarting the timer makes the elapsed label count from the new start at once,
            // rather than waiting for the next tick.
            updateTimer()
        }

    /**
     * Parameters as used below: current start time, earliest allowed time, latest allowed time,
     * and a callback that receives the picked date.
     */
    var selectSportTime: ((Date, Date, Date, (Date) -> Unit) -> Unit)? = null

    /**
     * Receives the currently selected type, which may be null, and a callback that is given the
     * type the user picks.
     */
    var selectSportType: ((SportsTypeEntity?, (SportsTypeEntity) -> Unit) -> Unit)? = null

    // 是否夜间
    var isDark = MapStyleResource.isDark(BaseValueStorage.mapMode)
        set(value) {
            field = value
            changeUIByDarkAndSport()
        }

    // 部件是否可见
    val visiableState: Boolean get() = curState == SegmentInfo.TYPE.ACTIVITY || BaseValueStorage.homeStartSport

    // 文本颜色
    private val textColor get() = if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#3A4144")

    // 提示文本颜色
    private val tipTextColor get() = if (isDark) Color.parseColor("#FFFFFF").alpha(0.7F) else Color.parseColor("#3A4144").alpha(0.7F)

    // 可展开图标颜色
    private val expendIconColor get() = if (isDark) Color.parseColor("#FFFFFF").alpha(0.5F) else Color.parseColor("#3A4144").alpha(0.4F)

    // 运动文本颜色
    private val textSportColor get() = Color.parseColor("#FF24D6CC")

    /**
     * Property initializers run before this block, so startTime already holds either the stored
     * manual start date or the creation time when the first tick is computed.
     */
    init {
        initView()
        initListener()
        updateTimer()
    }

    fun updateVipState() {
        changeUIByDarkAndSport()
    }

    private fun initView() {
        changeUIByDarkAndSport()
    }

    fun changeUIByDarkAndSport() {
        val isSportMode = BaseValueStorage.homeStartSport
        // This local shadows the textColor property, so in manual sport mode every primary label
        // uses the sport colour instead of the dark or light one.
        val textColor = if (isSportMode) textSportColor else this.textColor
        binding.clHomeCurSport.background = resources.getDrawable(if (isDark) R.drawable.bg_color_73000000_radius_14_1_33ffffff else R.drawable.bg_color_99ffffff_radius_14_1_33ffffff)

        // 海拔
        updateAlitude()
        // 开始时间
        updateStartTime()
        // 距离
        updateSumDistance()

        binding.ntAltitudeValue.setTextColor(textColor)
        binding.ntAltitudeUnit.setTextColor(textColor)
        binding.tvAltitudeUnknow.setTextColor(tipTextColor)
        binding.tvAltitudeInfo.setTextColor(tipTextColor)

        binding.ntSpeedValue.setTextColor(textColor)
        binding.tvSpeedUnknow.setTextColor(textColor)
        binding.tvSpeedInfo.setTextColor(tipTextColor)

        binding.tvSportStart.setTextColor(tipTextColor)
        binding.ntStartTimeValue.setTextColor(textColor)
        binding.tvStartTimeInfo.setTextColor(tipTextColor)

        binding.ntTimeValue.setTextColor(textColor)
        binding.tvTimeInfo.setTextColor(tipTextColor)

        binding.ntSumDistanceValue.setTextColor(textColor)
        binding.tvSumDistanceInfo.setTextColor(tipTextColor)

        moveViewVisible(visiableState)

        // Editing the start time is offered only while manual sport mode is on and the user is
        // VIP.
        binding.ivEditStartTime.setVisible(BaseValueStorage.homeStartSport && UserUtil.isVip())
        binding.tvSportStart.text = if (isSportMode) "${BaseValueStorage.selectedSportType?.title}中"  else "运动模式"
        binding.ivSportStart.setImageResource(if (isSportMode) R.drawable.ic_home_today_pause_sport else R.drawable.ic_home_today_start_sport)
        binding.ivSportStart.setColorFilter(textColor)
        changeAlitudeUI()
    }

    private fun initListener() {
        binding.apply {
            ivEditStartTime.setOnClickListener {
                // The earliest selectable time is seven days before the current start
                // (7*24*3600*1000 = 604,800,000 ms, still within Int range), and the latest is
                // now. The picked date is only persisted and broadcast, and onEvent then copies it
                // back into startTime.
                selectSportTime?.invoke(startTime, Date(startTime.time - 7 * 24 * 3600 * 1000), Date()) {
                    BaseValueStorage.homeStartSportDate = it
                    EventBus.getDefault().post(SportStateChangeEvent())
                    EventBus.getDefault().post(RefreshCurTabEvent())
                }
            }
            slAltitude.setOnClickListener {
                // While the sport modules are forced visible, the altitude block does not toggle.
                // Otherwise a tap shows or hides the sport-mode entry and resizes the altitude
                // block to match.
                if (visiableState) return@setOnClickListener
                clSportStart.visibility = if (clSportStart.visibility == VISIBLE) GONE else VISIBLE
                changeAlitudeUI()
                requestLayout()
            }
            ivGoSport.setOnClickListener {
                UserUtil.checkVip(it.getRouterSource()) {
                    // The lambda passed to checkVip launches the sports screen, but only once a
                    // sport type has been chosen.
                    if (BaseValueStorage.selectedSportType ==  null) return@checkVip
                    SportsActivityRouter.launch(it.getRouterSource())
                }
            }
            slStartTime.setOnClickListener {
                UserUtil.checkVip(it.getRouterSource()) {

                }
            }
            slTime.setOnClickListener {
                UserUtil.checkVip(it.getRouterSource()) {

                }
            }

            slSumDistance.setOnClickListener {
                UserUtil.checkVip(it.getRouterSource()) {

                }
            }
            // In sport mode a tap opens the sports screen. Otherwise the user first picks a type,
            // then the VIP check runs, and only after that is the mode persisted and announced.
            clSportStart.setOnClickListener { sportView ->
                if (BaseValueStorage.homeStartSport) {
                    if (BaseValueStorage.selectedSportType ==  null) return@setOnClickListener
                    SportsActivityRouter.launch(sportView.getRouterSource())
                    return@setOnClickListener
                }
                selectSportType?.invoke(BaseValueStorage.selectedSportType) { sportState ->
                    UserUtil.checkVip(sportView.getRouterSource()) {
                        // An activity that is already detected keeps its detected start time.
                        // Otherwise the sport starts now.
                        if (curState == SegmentInfo.TYPE.ACTIVITY) {
                            BaseValueStorage.homeStartSportDate = startTime
                        } else {
                            startTime = Date()
                            BaseValueStorage.homeStartSportDate = startTime
                        }
                        BaseValueStorage.homeStartSport = true
                        BaseValueStorage.selectedSportType = sportState
                        EventBus.getDefault().post(SportStateChangeEvent())
                    }
                }
            }
        }
    }


    /**
     * Decides start time and distance from the latest segment. Only an ACTIVITY segment carries
     * distance, and in manual mode only a segment whose start matches the stored manual start is
     * adopted.
     */
    fun updateShowMove(lastSegment: SegmentInfo) {
        if (lastSegment.typeEnum == SegmentInfo.TYPE.ACTIVITY) {
            if (!BaseValueStorage.homeStartSport) {
                startTime = Date(lastSegment.startTime)
                sumDistance = lastSegment.distance.toDouble()
            } else {
                // 手动设置的开始活动时间的阈值为2秒
                if (abs(BaseValueStorage.homeStartSportDate.time - lastSegment.startTime) < 2000) {
                    startTime = Date(lastSegment.startTime)
                    sumDistance = lastSegment.distance.toDouble()
                } else {
                    sumDistance = 0.0
                }
            }
        } else {
            sumDistance = 0.0
        }
        // Set last, so the visibility refresh in the curState setter sees the already updated
        // startTime and sumDistance.
        curState = if (lastSegment.typeEnum == SegmentInfo.TYPE.ACTIVITY) SegmentInfo.TYPE.ACTIVITY else SegmentInfo.TYPE.STILL
    }

    fun clearShowMove() {
        sumDistance = 0.0
        curState = SegmentInfo.TYPE.STILL
        changeUIByDarkAndSport()
    }

    private fun moveViewVisible(isVisiable: Boolean) {
        binding.apply {
            slStartTime.visibility = if (isVisiable) VISIBLE else GONE
            slTime.visibility = if (isVisiable) VISIBLE else GONE
            clSportStart.visibility = if (isVisiable) VISIBLE else GONE
            slSpeed.visibility = if (isVisiable) VISIBLE else GONE
            slSumDistance.visibility = if (isVisiable) VISIBLE else GONE
            // The go-to-sport button also needs VIP status and manual sport mode, on top of
            // general visibility.
            ivGoSport.visibility = if (isVisiable && UserUtil.isVip() && BaseValueStorage.homeStartSport) VISIBLE else GONE
            requestLayout()
        }
    }

    private fun updateAlitude() {
        binding.apply {
            llAltitude.visibility = VISIBLE
            tvAltitudeUnknow.visibility = GONE
            ntAltitudeValue.text = "${curAltitude.toInt()}"
        }
    }

    private fun updateSpeed() {
        binding.apply {
            llSpeed.visibility = VISIBLE
            tvSpeedUnknow.visibility = GONE
            ntSpeedValue.text = "${curSpeed}"
        }
    }


    private fun updateStartTime() {
        binding.apply {
            // Non-VIP users see a mask instead of the HH:mm start time.
            ntStartTimeValue.text = if (UserUtil.isVip()) startTime.time.toDateStr("HH:mm") else "****"
        }
    }

    private fun updateSumDistance() {
        binding.apply {
            // Metres are converted to kilometres before formatting, so 1234.0 becomes 1.234, which
            // is passed with 2 as the precision argument.
            ntSumDistanceValue.text = if (UserUtil.isVip()) (sumDistance / 1000).getDoubleToString(2) else "****"
        }
    }

    private fun changeAlitudeUI() {
        binding.apply {
            // Any expanded state, whether modules visible or sport entry shown, uses the compact
            // 43x56 dp size with the expand arrow hidden. Collapsed uses 56x56 dp and shows the
            // arrow.
            if (visiableState || clSportStart.visibility == VISIBLE) {
                slAltitude.setHeight(43.getRoundDp())
                slAltitude.setWidth(56.getRoundDp())
                ivAltitudeExpend.visibility = GONE
                ivAltitudeExpend.setColorFilter(expendIconColor)
            } else {
                slAltitude.setHeight(56.getRoundDp())
                slAltitude.setWidth(56.getRoundDp())
                ivAltitudeExpend.visibility = VISIBLE
                ivAltitudeExpend.setColorFilter(expendIconColor)
            }
        }
    }

    private fun updateTimer() {
        // Any running timer is cancelled first, so only one timer ever ticks the label.
        timer?.cancel()
        timer = null
        // The first tick comes after 1000 ms and then repeats every 1000 ms, so the label is also
        // refreshed immediately below.
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    updateTimeLabel()
                }
            }, 1000, 1000)
        }
        updateTimeLabel()
    }

    private fun updateTimeLabel() {
        binding.apply {
            // Example: 3725 s elapsed gives h = 1, m = 125 / 60 = 2, s = 125 % 60 = 5, which
            // displays as "01:02:05".
            val interval = (System.currentTimeMillis() - startTime.time) / 1000
            val h = interval.div(3600).toInt()
            val m = (interval % 3600).div(60).toInt()
            val s = (interval % 3600 % 60).toInt()
            // TimerTask runs on the timer's own thread, so the text change is posted to the view's
            // thread.
            ntTimeValue.post {
                ntTimeValue.text = if (UserUtil.isVip()) "%02d:%02d:%02d".format(h, m, s) else "****"
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The timer is null only after a detach, so re-attaching resumes ticking without replacing
        // a live timer.
        if (timer == null) {
            updateTimer()
        }
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Becoming visible repaints everything, picking up VIP or sport-mode changes made while
        // the card was hidden.
        if (visibility == VISIBLE) {
            changeUIByDarkAndSport()
        }
    }

    /**
     * Cancelling here stops the background thread from posting to a detached view, and
     * unregistering stops event delivery.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        timer = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SportStateChangeEvent) {
        // Assigning through the setter also redraws the start time and restarts the elapsed-time
        // timer.
        startTime = BaseValueStorage.homeStartSportDate
        changeUIByDarkAndSport()
    }
}

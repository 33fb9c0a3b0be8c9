package com.dorrerix.footprint.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AndroidRuntimeException
import android.view.Gravity
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.doIfNotEmpty
import com.calraro.extension.string
import com.calraro.map.updateCameraState
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.IconEnum
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TripEntity
import com.gyf.immersionbar.ktx.statusBarHeight
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.base.utils.toColor
import com.dorrerix.base.utils.toast
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.base.MapBaseActivity
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.entity.ShareSettingEntity
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.footprint.entity.ShareShowModel
import com.dorrerix.footprint.entity.getIcon
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.event.SportStateChangeEvent
import com.dorrerix.footprint.permission.PermissionCheckActivity
import com.dorrerix.footprint.ui.footdata.FootDataActivityRouter
import com.dorrerix.footprint.ui.home.adapter.DialogSportsItemDecoration
import com.dorrerix.footprint.ui.home.adapter.TopSportsItemDecoration
import com.dorrerix.footprint.ui.home.dialog.SingleDateTimeDialog
import com.dorrerix.footprint.ui.personal.InfoActivityRouter
import com.dorrerix.footprint.ui.personal.SettingActivityRouter
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.setting.SettingDialogFragment
import com.dorrerix.footprint.ui.setting.adapter.MapSettingAdapter
import com.dorrerix.footprint.ui.share.ShareActivityRouter
import com.dorrerix.footprint.ui.sports.SportsActivityRouter
import com.dorrerix.footprint.ui.sports.SportsStatisticsActivityRouter
import com.dorrerix.footprint.util.openSKSH
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.FavorableCommentUtil
import com.dorrerix.footprint.util.H5Constants
import com.dorrerix.footprint.util.getH5PathString
import com.dorrerix.footprint.util.SystemUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.view.dialog.ContentCommonDialog
import com.dorrerix.footprint.view.dialog.ContentDialog
import com.dorrerix.footprint.view.dialog.ImportDataDialog
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.LocationManagerCallBack
import com.dorrerix.lglocation.helper.RestrictCheckHelper
import com.dorrerix.router.getRouterSource
import java.util.Date
import org.greenrobot.eventbus.EventBus

class MainActivity : MapBaseActivity<ActivityMainBinding>() {

    private lateinit var overlayManager: OverlayManagerImp

    /**
     * Set when the current sport info view asks for a type; used when the type list is confirmed.
     */
    private var selectSportsTypeCallBack: ((SportsTypeEntity) -> Unit)? = null

    /**
     * Holds the last settings dialog shown from the floating menu.
     */
    private var settingFragment: SettingDialogFragment? = null

    private fun initView() {
        if (BaseValueStorage.showImportDialog) {
            ImportDataDialog(
                this,
                {
                    UMengEvent(this@MainActivity, "homepage_albumPopupWindow","import")
                    FootDataActivityRouter.launch(this@MainActivity.getRouterSource())
                    dismiss()
                },
                {
                    UMengEvent(this@MainActivity, "homepage_albumPopupWindow","close")
                    dismiss()
                }
            ).show()
            // Cleared as soon as the dialog is shown, whatever the user picks, so it appears once.
            BaseValueStorage.showImportDialog = false
        }
        val binding = viewBinding
        val context = this
        // 日期查询添加下划线

        binding.queryDate.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tabManager.initTab()

        if (SystemUtil.isVivo()) {
            binding.tvWidgetName.text = "小组件"
        }
        FavorableCommentUtil.showFavorableCommentDialog(context)
        // 初始化顶部视图  状态栏高度 设置
        binding.topBar.setPadding(
            0, statusBarHeight,
            0,
            resources.getDimension(R.dimen.dp12).toInt()
        )
        // Starts at zero. The spaces around the number keep it apart from the surrounding text in
        // its larger font.
        binding.pointsCount.text = buildSpannedString {
            append("共记录")
            inSpans(
                ForegroundColorSpan("#FF24D6CC".toColor()),
                AbsoluteSizeSpan(20.getRoundDp()),
                TypefaceSpan(Typeface.create(ResourcesCompat.getFont(context, R.font.akrobat_extrabold), Typeface.NORMAL))
            ) {
                append(" 0 ")
            }
            append("个足迹点")
        }
        // Any other mode leaves the track information view as it is.
        when (OverlayMode.format(BaseValueStorage.overlayMode)) {
            OverlayMode.Point -> {
                binding.trackInformation.onPointMode()
            }
            OverlayMode.Line -> {
                binding.trackInformation.onLineMode()
            }
            else -> {}
        }
        // Walk is the default icon. It is replaced below when a sports type has already been
        // selected.
        binding.sportsIcon.setImageResource(IconEnum.Walk.getIcon())
        // 初始化悬浮菜单
        binding.floatingMenu.init(
            // 分享
            {

                // The share map's dark setting follows the current map style, so it is set before
                // the share screen opens.
                MapStyleResource.setShareMapIsDark(MapStyleResource.isDark(BaseValueStorage.mapMode))

                val sharePair = ShareSettingEntity.localConfig

                // 足迹总览时分享
                val isLimit = if (viewModel.isOnOverViewTab()) {
                    // 设置时间范围
                    sharePair.date = viewModel.datePair
                    // 海拔信息
                    sharePair.altitude = viewModel.queryDateState.value.altitude
                    // 设置分享类型
                    sharePair.settingType = ShareSettingType.Life.value
                    val overlayMode = ShareShowModel.localToShare(BaseValueStorage.overlayTabMode)
                    sharePair.showModel = overlayMode
                    // Day-independent share. The limit applies only when the overview tab is in
                    // line mode.
                    BaseValueStorage.overlayTabMode == OverlayMode.Line.value
                } else {
                    // 设置时间范围
                    sharePair.date = Pair(
                        viewModel.lastSelectTime!!.date,
                        viewModel.lastSelectTime!!.date + 86400000 - 1000
                    )
                    sharePair.settingType = ShareSettingType.Day.value
                    val overlayMode = ShareShowModel.localToShare(BaseValueStorage.overlayMode)
                    sharePair.showModel = overlayMode
                    // The limit applies only when the day view's overlay is in line mode.
                    BaseValueStorage.overlayMode == OverlayMode.Line.value
                }

                val time = viewModel.datePair
                // 604800000 ms is seven days. A range of seven days or more counts as large scale,
                // whichever tab is active.
                val isBigScale = (time.second - time.first) >= 604800000L
                // Still points are hidden when the range is large scale or the overlay is not in
                // line mode. So a three-day range in line mode keeps them, and a ten-day range
                // hides them even in line mode.
                MapSettingAdapter.setHideStill(if (isBigScale) true else !isLimit)
                ShareActivityRouter.launch(
                    getRouterSource(),
                    sharePair,
                    binding.mapView.map.zoom,
                    binding.mapView.map.center
                )
            },
            // 底图设置弹窗
            {
                val condition = viewModel.isOnOverViewTab()
                // Still points stay visible only on the day view in line mode. The same flag also
                // tells the dialog it was opened from overview.
                MapSettingAdapter.setHideStill(condition || BaseValueStorage.overlayMode != OverlayMode.Line.value)
                settingFragment = SettingDialogFragment.show(
                    supportFragmentManager,
                    viewModel.isOnOverViewTab(),
                    condition
                )
            },
            // 定位到我的位置
            {
                // A true flag hides the location marker. Otherwise the marker is shown and the
                // camera follows only if a last location is known.
                if (it) {
                    overlayManager.hideMyLocation()
                } else {
                    overlayManager.showMyLocation()
                    // With no last known location the marker still shows, but the camera does not
                    // move.
                    com.dorrerix.footprint.base.LocationManager.mLocation?.let { location ->
                        // 移动相机至我的位置
                        binding.mapView.map.updateCameraState {
                            latitude = location.latitude
                            longitude = location.longitude
                        }
                    }
                }
            },
            {
                viewModel.run {
                    // Returns from this menu action without drawing when there are no tabs.
                    if (tabList.value.isEmpty()) return@init
                    tabList.value.doIfNotEmpty {
                        onLineMode(viewBinding.mapView.map, it)
                    }
                }
            },
            // 保存旅程
            {
                val pair = viewModel.datePair
                val startTime = pair.first
                val endTime = pair.second
                // 2592000000 ms is 30 days, matching the toast. A range of exactly 30 days is
                // still saved; anything longer stops here before a trip is built.
                if (endTime - startTime > 2592000000L) {
                    toast("可保存旅程的时间最多为30天")
                    return@init
                }
                val tripEntityDate = TripEntity().apply {
                    this.startTime = startTime
                    this.endTime = endTime
                    // With no distance value yet, the trip is saved with 0.
                    distance =viewModel.sumDistance.value ?: 0L
                    createTime = (Date()).time
                }
                viewBinding.tvDistance.text = tripEntityDate.distance.toString()
                // The snapshot arrives later in a callback, so the trip is saved only once the
                // bitmap exists. The distance text is set before that.
                viewBinding.mapView.map.snapshot { bitmap ->
                    viewModel.saveTrip(tripEntityDate, bitmap)
                }
            }
        )
        binding.homeMenu.setSafeOnClickListener {
            UMengEvent(this, "homepage_menu")
            if (binding.homeDrawerLayout.isDrawerOpen(binding.sideLayout)) {
                binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
            } else {
                // The track line is cleared only when the drawer opens, not when it closes.
                clearTrackLine()
                binding.homeDrawerLayout.openDrawer(binding.sideLayout)
            }
        }
        // 记录状态
        binding.locationState.setSafeOnClickListener {
            UMengEvent(this,"ClickToStop")
            // Stopping needs confirmation, but starting happens at once. Both paths update the
            // location service, then the database flag, then the callback state, in that order.
            if(LocationManager.isLocationRunning(this)) {
                ContentCommonDialog(
                    this,
                    title = FootPrintApplication.instance.string(R.string.mainactivity_locationState_dialog_title),
                    content = FootPrintApplication.instance.string(R.string.mainactivity_locationState_dialog_content),
                    cancel = {
                        dismiss()
                    },
                    confirm = {
                        LocationManager.stopLocationUpdate(this@MainActivity)
                        LocationDataBase.setRecording(false)
                        LocationManagerCallBack.setRecordState(false)
                        dismiss()
                    }
                ).show()
            } else {
                UMengEvent(this,"TurnOn")
                LocationManager.startLocationUpdate(this)
                LocationDataBase.setRecording(true)
                LocationManagerCallBack.setRecordState(true)
                // A fresh start clears any earlier exception status before the recording icon is
                // shown.
                RestrictCheckHelper.resetExceptionStatus()
                viewBinding.locationState.setBackgroundResource(R.drawable.writing)
                toast("开始记录定位",Gravity.CENTER)
            }
        }

        binding.lnData.setSafeOnClickListener {
            binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
        }
        binding.lnAddress.setSafeOnClickListener {
            binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
        }
        // 跳转小红书
        binding.jumpXiaohongshu.setSafeOnClickListener{
            WebViewActivityRouter.launch(
                getRouterSource(),
                "https://www.xiaohongshu.com/user/profile/000000000000000000000000?xhsshare=CopyLink&appuid=000000000000000000000000&apptime=0")
        }
        // 跳转寻友神器
        binding.locationWithFriend.setSafeOnClickListener{
            openSKSH()
        }

        binding.lnMore.setSafeOnClickListener {
            binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
        }

        // The clear-data entries are shown only in debug builds.
        binding.lnClearSport.setVisible(BaseValue.isDebug())
        binding.lnClearSport.setSafeOnClickListener{
            viewModel.clearSportInfo(true, false)
            toast("清理运动数据")
        }
        binding.lnClearAll.setVisible(BaseValue.isDebug())
        binding.lnClearAll.setSafeOnClickListener{
            viewModel.clearSportInfo(false, true)
            toast("清理所有数据")
        }

        binding.backgroundGuide.setSafeOnClickListener{
            val intent = Intent(this, PermissionCheckActivity::class.java)
            //防止报错：Calling startActivity() from outside of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag
            try {
                startActivity(intent)
            } catch (e: AndroidRuntimeException) {
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        binding.settingWidget.setSafeOnClickListener {
            binding.homeDrawerLayout.closeDrawer(binding.sideLayout)
        }
        getSelectSportsType()?.let {
            binding.sportsIcon.setImageResource(it.resIcon())
        }

        binding.sportsTypeList.apply {
            layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_enter_left)
            addItemDecoration(TopSportsItemDecoration(resources.getDimension(R.dimen.dp9).toInt()))
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            adapter = sportsTypeAdapter
        }

        initSports()

        binding.sportsStatistics.setSafeOnClickListener {
            getSelectSportsType()?.let {
                UMengEvent(this, "sport-stats")
                SportsStatisticsActivityRouter.launch(binding.sportsStatistics.getRouterSource(), it)
            }
        }

        binding.startSportBtn.setSafeOnClickListener {
            // When location recording is off, the user confirms first. When it is already running,
            // the sport starts directly.
            if (!LocationManager.isLocationRunning(this)) {
                ContentDialog(
                    this,
                    FootPrintApplication.instance.string(R.string.mainactivity_startSportBtn_dialog_content),
                    cancel = {
                        dismiss()
                    },
                    confirm = {
                        confirmStart(binding)
                        dismiss()
                    }
                ).show()
            } else {
                confirmStart(binding)
            }
        }

        binding.queryDate.setOnClickListener {
            // 开始日期选择
            tabManager.showDatePicker()
        }
        // 点击跳转至个人信息
        binding.llHead.setSafeOnClickListener {
            val userEntity = UserUtil.getUser()
            userEntity?.let {
                // A user with isBind 0 is sent to log in. With no user at all, the tap does
                // nothing.
                if (it.isBind == 0){
                    // 用户未登陆
                    UserUtil.wxLogin()
                } else {
                    InfoActivityRouter.launch(getRouterSource())
                }
            }
        }
        // 点击跳转至设置页面
        binding.ivSetting.setSafeOnClickListener {
            SettingActivityRouter.launch(getRouterSource())
        }
        // 点击跳转对应的h5页面
        binding.llVip.setSafeOnClickListener {
            WebViewActivityRouter.launch(getRouterSource(), getH5PathString(H5Constants.h5_VIP_CENTER,"entrance"))
        }

        binding.consMask.setSafeOnClickListener {
            WebViewActivityRouter.launch(getRouterSource(), getH5PathString(H5Constants.h5_VIP_CENTER,"Trajectorydetails"))
        }

        initSegmentView()
        binding.typeList.apply {
            // Five sports types per row.
            layoutManager = GridLayoutManager(this.context, 5).apply {
                orientation = RecyclerView.VERTICAL
            }
            addItemDecoration(
                DialogSportsItemDecoration(
                    resources.getDimension(R.dimen.dp10).toInt(),
                    resources.getDimension(R.dimen.dp10).toInt()
                )
            )
            adapter = typeAdapter
        }

        binding.tvDismiss.setSafeOnClickListener {
            // The view stays visible while fading and is hidden only when the 200 ms fade ends.
            ObjectAnimator.ofFloat(binding.typeListLayout, "alpha", 1f, 0f).apply {
                duration = 200L
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        viewBinding.typeListLayout.gone()
                    }
                })
                start()
            }
        }
        binding.tvConfirm.setSafeOnClickListener {
            // Confirming hides the list at once, without the fade used for dismissing.
            binding.typeListLayout.gone()
            // With no new type chosen, the stored callback is not invoked.
            typeAdapter.getNewType()?.apply {
                selectSportsTypeCallBack?.invoke(this)
            }
        }

        binding.clCurSportInfo.apply {
            setSelectSportType { sportsType, callBack ->
                selectSportsTypeCallBack = callBack
                typeAdapter.initData(viewModel.selectedSportsTabs.value, sportsType)
                viewModel.getUsedSportTypes()
                // Made visible before the fade-in starts, so the alpha change can be seen.
                binding.typeListLayout.visible()
                ObjectAnimator.ofFloat(binding.typeListLayout, "alpha", 0f, 1f).apply {
                    duration = 200L
                    start()
                }
            }
            setSelectSportTime { initTime, minTime, maxTime, callBack ->
                SingleDateTimeDialog.show(
                    supportFragmentManager,
                    initTime.time,
                    minTime.time,
                    maxTime.time
                ) { time ->
                    callBack(Date(time))
                }
            }
        }
    }

    /**
     * Does nothing when no sports type is selected.
     */
    private fun confirmStart(binding: ActivityMainBinding) {
        getSelectSportsType()?.let {
            UMengEvent(this@MainActivity, "sport-start", mapOf("path" to IconEnum.getOldIconName(it.type)))
            viewBinding.homeTabLayout.smoothScrollToPosition(2)
            // The start date, start flag and type are stored before the event is posted and the
            // sport screen opens.
            BaseValueStorage.homeStartSportDate = Date()
            BaseValueStorage.homeStartSport = true
            BaseValueStorage.selectedSportType = it
            EventBus.getDefault().post(SportStateChangeEvent())
            SportsActivityRouter.launch(binding.startSportBtn.getRouterSource())
            // Called right after the launch so the custom enter and exit animations apply to this
            // transition.
            overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim)
        }
    }

}

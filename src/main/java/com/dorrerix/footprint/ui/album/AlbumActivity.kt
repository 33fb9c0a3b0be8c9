/*
 * Shows the device's photo album as a single-column list, after checking album read permission.
 * Without permission it shows a placeholder whose button leads to settings, and onResume starts
 * loading once permission is granted. With permission, the first load (no stored album update
 * time) rebuilds the album through AlbumUtil.resetAlbum. Later loads ask the view model directly.
 * A rebuild reports progress through EventBus RefreshProgress events, and at 100 the activity
 * queries the view model. The view model's albumInfoList feeds the adapter. Once the view model
 * reports isSelectOver, loading ends and a first load posts DataEvent.
 */
package com.dorrerix.footprint.ui.album

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calraro.extension.launchDelay
import com.calraro.extension.string
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.base.navigateToApplicationSetting
import com.dorrerix.footprint.base.navigateToHomeScreen
import com.dorrerix.footprint.base.navigateToSystemSetting
import com.dorrerix.footprint.databinding.ActivityAlbumBinding
import com.dorrerix.footprint.entity.AlbumInfo
import com.dorrerix.footprint.event.DataEvent
import com.dorrerix.footprint.event.RefreshProgress
import com.dorrerix.footprint.ui.album.adapter.AlbumPictureAdapter
import com.dorrerix.footprint.ui.album.util.AlbumUtil
import com.dorrerix.footprint.ui.album.viewmodel.AlbumViewModel
import com.dorrerix.footprint.ui.home.adapter.DialogSportsItemDecoration
import com.dorrerix.footprint.util.SystemUtil
import com.dorrerix.footprint.util.getDayOfWeekFromTimes
import com.dorrerix.footprint.util.longToDateStr
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.TitleContentOneButtonDialog
import com.dorrerix.lglocation.util.Permission
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumActivity : BaseActivity<ActivityAlbumBinding>() {

    /**
     * When nonzero, each list emission scrolls to the entry whose date label matches this
     * timestamp's day.
     */
    var time: Long = 0L

    /**
     * Starts true but is overwritten in onCreate. A false value is what lets onResume start
     * loading after permission is granted in settings, and it does so only once.
     */
    var hasPermission = true

    private val viewModel: AlbumViewModel by viewModels()

    private val albumPictureAdapter: AlbumPictureAdapter by lazy {
        AlbumPictureAdapter(this)
    }

    /**
     * Read at construction. True means no album update time was ever stored, so initData rebuilds
     * the album instead of just querying it. It is cleared after the first completed result.
     */
    private var isFirstLoading = BaseValueStorage.lastAlbumUpdateTime == 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before initData, so RefreshProgress events from a rebuild started there reach
        // onEvent.
        registerEventBus()

        //适配全面屏
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }
        // Content is drawn edge to edge. The inset listener below pads the root by the system bar
        // sizes so views stay clear of the bars. Returning CONSUMED keeps children from applying
        // the insets again.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.root.setPadding(0, systemBars.top, 0, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }

        // Checked before initView, because initView picks the placeholder or normal layout from
        // this flag.
        hasPermission = Permission.AlbumRead.check(this)
        initView()
        if (hasPermission) {
            initData()
            initObserve()
        }

    }

    override fun day() {

    }

    override fun night() {

    }

    override fun onResume() {
        super.onResume()
        // Runs only on the transition from denied to granted. This undoes the placeholder state
        // set in initView and starts the same loading as onCreate.
        if (Permission.AlbumRead.check(this) && !hasPermission) {
            hasPermission = true
            viewBinding.consNoPermission.gone()
            viewBinding.ivReset.visible()
            initData()
            initObserve()
        }
    }

    private fun initView() {
        viewBinding.apply {
            topBar.initTitle(
                "足迹相册"
            ) {
                finish()
            }
            // Without permission, the refresh button is disabled and hidden, so no rebuild can
            // start.
            if (!hasPermission) {
                ivReset.isClickable = false
                consNoPermission.visible()
                ivReset.gone()
                tvOpenPermission.setSafeOnClickListener {
                    goSetting()
                }
            }
            recycleList.apply {
                // A grid with span count 1 behaves as a plain vertical list.
                layoutManager = GridLayoutManager(context, 1).apply {
                    orientation = RecyclerView.VERTICAL
                }
                addItemDecoration(
                    DialogSportsItemDecoration(
                        this.resources.getDimension(R.dimen.dp5)
                            .toInt()
                    )
                )
            }
            ivQuestion.setSafeOnClickListener {
                UMengEvent(this@AlbumActivity, "album", "illustrate")
                TitleContentOneButtonDialog(this@AlbumActivity, FootPrintApplication.instance.string(
                    R.string.albumactivity_dialog_title_content_one_button_title), FootPrintApplication.instance.string(
                    R.string.albumactivity_dialog_title_content_one_button_content)) {
                    it.dismiss()
                }.show()
            }
            // Manual rebuild shows the same loading UI as a first load. It is restored only when
            // onEvent sees progress reach 100.
            ivReset.setSafeOnClickListener {
                UMengEvent(this@AlbumActivity, "album", "refresh")
                viewBinding.ivReset.gone()
                viewBinding.loading.visible()
                viewBinding.tvLoadInfo.visible()
                viewBinding.topBar.initTitle("数据加载中...") {
                    finish()
                }
                AlbumUtil.resetAlbum(contentResolver)
            }
        }
    }

    private fun initData() {
        // First load: full rebuild, with results arriving through onEvent. Otherwise: the stored
        // album is queried right away.
        if (isFirstLoading) {
            viewBinding.ivReset.gone()
            viewBinding.loading.visible()
            viewBinding.tvLoadInfo.visible()
            viewBinding.topBar.initTitle("数据加载中...") {
                finish()
            }
            AlbumUtil.resetAlbum(contentResolver)
        } else {
            setLoading(true)
            viewModel.getAlbumPictures(contentResolver)
        }
    }

    private fun initObserve() {
        viewModel.albumInfoList.observe(this) {
            // The adapter is reset and reattached on every emission, so the list always reflects
            // the latest full list.
            albumPictureAdapter.initData(it.toMutableList())
            viewBinding.recycleList.adapter = albumPictureAdapter
            if (time != 0L) {
                viewBinding.recycleList.scrollToPosition(getPositionByTime(time, it))
            }
            // Emissions before the view model sets isSelectOver leave the loading state on.
            // DataEvent is posted only once, on the first completed load.
            if (viewModel.isSelectOver) {
                setLoading(false)
                if (it.isEmpty()) {
                    UMengEvent(this, "album-permissions", "nodata")
                }
                if (isFirstLoading) {
                    EventBus.getDefault().post(DataEvent())
                    isFirstLoading = false
                }
            }

        }
    }

    /**
     * Builds a label in the same form as AlbumInfo.date: the "yyyy年MM月dd " date followed by the
     * weekday text. Returns the first index with an equal date. It returns 0 when nothing matches
     * or the list is empty, so the list stays at the top.
     */
    private fun getPositionByTime(time: Long, albums: List<AlbumInfo>): Int {
        val date = longToDateStr(time, "yyyy年MM月dd ") + getDayOfWeekFromTimes(time)
        for (i in 0 until albums.size) {
            if (albums[i].date == date) {
                return i
            }
        }
        return 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshProgress) {
        // Any value of 100 or more counts as rebuild finished. The album is then queried and the
        // normal title and refresh button return.
        val progress = event.getProgress()
        viewBinding.loading.setProgress(progress.toFloat())
        if (progress >= 100) {
            viewModel.getAlbumPictures(contentResolver)
            viewBinding.ivReset.visible()
            viewBinding.loading.inVisible()
            viewBinding.tvLoadInfo.inVisible()
            viewBinding.topBar.initTitle(
                "足迹相册"
            ) {
                finish()
            }
        }
    }

    /**
     * On Samsung devices, the activity goes to the home screen after 800 ms. The delay runs in
     * lifecycleScope, so it is dropped if the activity is destroyed first. Vivo and Huawei devices
     * open system settings, and all other devices open this app's settings page.
     */
    private fun goSetting() {
        if (SystemUtil.isSamsung()) {
            lifecycleScope.launchDelay(800) {
                this@AlbumActivity.navigateToHomeScreen()
            }
        } else if (SystemUtil.isVivo() || SystemUtil.isHuawei()) {
            navigateToSystemSetting()
        } else {
            navigateToApplicationSetting()
        }
    }
}

/*
 * Shows the user's frequent places and, when the analysis button is tapped, predicts new ones from
 * the last ten days of location points. The view model's LiveData carries both the stored address
 * list and the queried points. The isAnalysis flag lets the points observer act only after a tap.
 * Each predicted place starts its own coroutine, which reverse-geocodes the place and then adds or
 * updates it. The pendingUpdates counter makes sure the result toast appears once, after the last
 * coroutine ends. EventBus handlers apply edits from elsewhere to the list first and then to
 * storage.
 */
package com.dorrerix.footprint.ui.address

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.mapapi.model.LatLng
import com.calraro.extension.moshi
import com.calraro.storage.entity.AddressEntity
import com.calraro.storage.entity.AddressEnum
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.AddressActivityBinding
import com.dorrerix.footprint.event.AddressAddEvent
import com.dorrerix.footprint.event.AddressDeleteEvent
import com.dorrerix.footprint.event.AddressUpdateEvent
import com.dorrerix.footprint.ui.address.adapter.AddressAdapter
import com.dorrerix.footprint.ui.address.model.AddressAnalysisResponse
import com.dorrerix.footprint.ui.address.model.AddressLocation
import com.dorrerix.footprint.ui.address.model.AnalysisOperationEnum
import com.dorrerix.footprint.ui.address.model.PredictCalculateRequest
import com.dorrerix.footprint.ui.address.model.toGeoBasicInfo
import com.dorrerix.footprint.ui.address.viewmodel.AddressViewModel
import com.dorrerix.footprint.ui.home.adapter.DialogSportsItemDecoration
import com.dorrerix.footprint.util.todayTime
import com.dorrerix.footprint.util.toast
import com.dorrerix.lglocation.util.GeocoderManager
import com.dorrerix.log.DorrerixLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressActivity : BaseActivity<AddressActivityBinding>() {

    /**
     * 保存分析出来成功条目的数量
     */
    internal var analysisCounts: Int = 0

    /**
     * 尚未完成的地址更新数量
     */
    private var pendingUpdates = 0

    /**
     * 是否点击的【分析】按钮
     */
    private var isAnalysis = false
    private val viewModel by viewModels<AddressViewModel>()
    /**
     * The adapter both renders the list and, in updateAddress, decides whether a predicted place
     * is new, changed or already present.
     */
    private val mAdapter: AddressAdapter by lazy { AddressAdapter(this) }
    /**
     * Default toast text, used when the service gives no parsable response; it is overwritten by
     * failReason and by the duplicate message.
     */
    var toastStr = "分析出错了，请反馈工作人员！"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is what lets the three onEvent handlers below receive events.
        registerEventBus()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        //设置ACTIVITY顶部及底部的空白样式。
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        // 设置 View（比如 RootLayout 或 CoordinatorLayout）的 Padding
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 底部填充，防止内容被底部导航栏挡住
            viewBinding.root.setPadding(0, systemBars.top, 0, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
        initView()
        initObserve()
        initData()
    }

    private fun initObserve() {
        // Each emission is the full stored list and replaces the adapter's data.
        viewModel.addressList.observe(this) {
            mAdapter.initData(it)
        }
        // Points that arrive without a preceding tap are ignored, because isAnalysis is false.
        viewModel.recentTenDaysPoints.observe(this) {
            if (isAnalysis) {
                val geoItems = it.map { location -> location.toGeoBasicInfo() }
                val request = PredictCalculateRequest(geoItems)
                // If serialization throws, an empty string is still passed to the service.
                val json = try {
                    moshi.adapter(PredictCalculateRequest::class.java).toJson(request)
                } catch (e: Exception) {
                    ""
                }
                // 计算
                val calculate = IPredictHomeAndCompanyGeoService().calculateJson(json)
                // A null service result or a parse error leaves response null, so only the toast
                // with the current text follows.
                val response = calculate?.let { str ->
                    try {
                        moshi.adapter(AddressAnalysisResponse::class.java).fromJson(str)
                    } catch (e: Exception) {
                        null
                    }
                }
                response?.let { res ->
                    toastStr = res.failReason
                    // Only a failReasonType of 0 stores items; any other value leaves failReason
                    // as the toast text.
                    if (res.failReasonType.toInt() == 0) {
                        // This is set before the per-item coroutines are launched. The toast is
                        // shown once the last of them has finished.
                        analysisCounts += res.items.size
                        // For example, 3 items set both counters to 3; each coroutine lowers
                        // pendingUpdates by 1, and the one that brings it to 0 shows the toast.
                        pendingUpdates += res.items.size
                        res.items.forEach { location ->
                            updateAddress(
                                LatLng(
                                    location.location.latitude,
                                    location.location.longitude
                                ),
                                location
                            )
                        }
                    }
                }
                // This covers a missing response, a failure type or an empty item list: no
                // coroutine was launched, so the toast is shown here.
                if (pendingUpdates == 0) {
                    showAnalysisToast()
                }
                // Cleared so that a later points emission without a tap does nothing.
                isAnalysis = false
            }
        }
    }

    private fun showAnalysisToast() {
        // For example, 3 items with one already listed leave a count of 2. If every item was
        // already listed, the count is 0 and the duplicate message stays.
        if (analysisCounts > 0) {
            toastStr = "为你分析出了" + analysisCounts + "条常在地址标签"
        }
        toast(toastStr, Gravity.CENTER)
        // Reset so that the next analysis starts counting from zero.
        analysisCounts = 0
    }

    private fun initView() {
        viewBinding.run {
            topBar.initTitle("常在地点") {
                finish()
            }
            recyclerView.run {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(
                    DialogSportsItemDecoration(resources.getDimension(R.dimen.dp8).toInt())
                )
                adapter = mAdapter
            }
            tvAnalysis.setOnClickListener {
                isAnalysis = true
                DorrerixLog.log("点击分析")
                // 先查询近段时间的位置数据
                val todayStart = todayTime()
                // 864000000 ms is 10 × 86,400,000 ms, so the window runs from ten days before
                // today's start up to now.
                val tenDaysAgoStart = todayStart - 864000000
                val todayEnd = System.currentTimeMillis()
                viewModel.queryRecentTenDaysPoints(
                    tenDaysAgoStart,
                    todayEnd
                )
            }
        }
    }

    /**
     * 更新地址
     */
    private fun updateAddress(latLng: LatLng, item: AddressLocation) {
        // The coroutine is tied to the activity's lifecycle, and the finally block still runs if
        // it is cancelled.
        lifecycleScope.launchSafe {
            try {
                val address = GeocoderManager.reverseGeocode(
                    latLng.latitude,
                    latLng.longitude,
                    "常用地址列表"
                )
                val entity = AddressEntity(
                    item.type,
                    item.location.latitude,
                    item.location.longitude,
                    AddressEnum.getAddressMarkName(item.type),
                    address
                )
                // The adapter compares the entity with its current rows. Anything other than Add
                // or Update is treated as already present and is taken off the success count.
                when (mAdapter.operationData(entity)) {
                    AnalysisOperationEnum.Add -> {
                        entity.id = -1
                        viewModel.insertAddress(entity)
                    }

                    AnalysisOperationEnum.Update -> {
                        viewModel.updateAddress(entity)
                    }

                    else -> {
                        analysisCounts -= 1
                        toastStr = "分析出的地址已在您的标签列表中"
                    }
                }
            } finally {
                // The decrement is in finally so that a failed geocode still counts as done, and
                // the toast still appears.
                pendingUpdates -= 1
                if (pendingUpdates == 0) {
                    showAnalysisToast()
                }
            }
        }
    }

    private fun initData() {
        // The result arrives through the addressList observer set up in initObserve.
        viewModel.getAllAddress()
    }

    /**
     * Left empty; the day and night hooks are required by BaseActivity.
     */
    override fun day() {
    }

    override fun night() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressAddEvent) {
        // The list is changed first so the screen updates at once. The change is then persisted.
        // Delete and update follow the same order. The list is then read back, so that the new
        // entry carries the id the store gave it.
        mAdapter.add(event.entity)
        viewModel.insertAddress(event.entity).invokeOnCompletion { viewModel.getAllAddress() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressDeleteEvent) {
        // Unlike an add, a delete does not re-read the list, because the id is already known.
        mAdapter.delete(event.id)
        viewModel.deleteAddressFromId(event.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressUpdateEvent) {
        // The row is updated in place, and the same entity is then written to storage.
        mAdapter.update(event.entity)
        viewModel.updateAddress(event.entity)
    }

}

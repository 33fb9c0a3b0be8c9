/*
 * Lists trips in a vertical RecyclerView and lets the user open, rename or delete one. Data flows
 * from TripListViewModel LiveData into the adapter: the list is reloaded on each resume and again
 * after a successful rename or delete result. Rename and delete go through dialogs that also post
 * a TripUpdateEvent and append a JSON cloud-storage record. A TripChangeEvent from EventBus
 * updates a single row and is rebroadcast.
 */
package com.dorrerix.footprint.ui.trip

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.TripEntity
import com.gyf.immersionbar.ImmersionBar
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivityTripListBinding
import com.dorrerix.footprint.event.TripChangeEvent
import com.dorrerix.footprint.event.TripUpdateEvent
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.ui.trip.adapter.TripListAdapter
import com.dorrerix.footprint.ui.trip.dialog.TripEditNameDialog
import com.dorrerix.footprint.ui.trip.viewmodel.TripListViewModel
import com.dorrerix.footprint.util.toArrayList
import com.dorrerix.footprint.view.SwipeMenuLayout
import com.dorrerix.router.getRouterSource

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TripListActivity : BaseActivity<ActivityTripListBinding>() {
    
    /**
     * No theme-specific styling is applied on this screen in either mode.
     */
    override fun day() {
    }
    
    override fun night() {
    }
    private val viewModel: TripListViewModel by viewModels()
    private val mAdapter by lazy { TripListAdapter(this) }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        
        // 状态栏配置
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        // Content is drawn under the system bars, and the insets listener below pads the root by
        // the bar sizes so nothing sits behind them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewBinding.root.setPadding(0, bars.top, 0, bars.bottom)
            // Returning CONSUMED stops the insets from being dispatched further to child views.
            WindowInsetsCompat.CONSUMED
        }
        
        initView()
        initObserve()
    }
    
    private fun initView() {
        viewBinding.apply {
            topBar.initTitle("全部旅程") {
                finish()
            }
            
            val rv = recyclerView
            rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.VERTICAL, false)
            rv.adapter = mAdapter
            
            mAdapter.setOnTripActionListener(object : TripListAdapter.OnTripActionListener {
                override fun onTripClick(trip: TripEntity) {
                    // Any open swipe menu held in the shared cache is closed before navigating,
                    // and the safe call skips this when nothing is cached.
                    SwipeMenuLayout.viewCache?.quickClose()
                    TripDetailActivityRouter.launch(recyclerView.getRouterSource(), trip)
                }
                
                override fun onTripRename(trip: TripEntity) {
                    showRenameDialog(trip)
                }
                
                override fun onTripDelete(trip: TripEntity) {
                    showDeleteDialog(trip)
                }
            })
        }
    }
    
    override fun onResume() {
        super.onResume()
        // This also runs on first start, since onResume follows onCreate, and it reloads the list
        // whenever the user comes back from another screen.
        initData()
    }
    
    private fun showRenameDialog(trip: TripEntity) {
        // The callback changes the row's name in the adapter directly instead of reloading the
        // list, then records the change.
        val dialog = TripEditNameDialog(
            this,
            true,
            trip
        ) { updatedTrip ->
            mAdapter.updateName(trip, updatedTrip.tripName)
            
            // 记录云存储变更
            EventBus.getDefault().post(TripUpdateEvent(updatedTrip, false))
            val cloud = CloudStorageEntity(CloudTypeEnum.Trip.value, OperateTypeEnum.Update.value, System.currentTimeMillis(), log = listOf(updatedTrip))
            // A serialization failure is swallowed, so the write below still runs.
            val json = try { moshi.adapter(CloudStorageEntity::class.java).toJson(cloud) } catch (e: Exception) { "" }
            // The trailing newline keeps each record on its own line.
            CloudStorageManager.writeToTempFile(json + "\n")
        }
        dialog.show()
    }
    
    private fun showDeleteDialog(trip: TripEntity) {
        // Nothing is deleted unless the positive button is pressed, and the cancel button has no
        // listener, so it only dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle("删除旅程")
            .setMessage("确定要删除旅程\"${trip.tripName}\"吗？此操作不可恢复。")
            .setPositiveButton("删除") { _, _ ->
                viewModel.deleteTrip(trip)
                
                // 记录云存储变更
                EventBus.getDefault().post(TripUpdateEvent(null, true))
                // The log holds the trip that was passed in, as it was shown before deletion.
                val cloud = CloudStorageEntity(CloudTypeEnum.Trip.value, OperateTypeEnum.Delete.value, System.currentTimeMillis(), log = listOf(trip))
                val json = try { moshi.adapter(CloudStorageEntity::class.java).toJson(cloud) } catch (e: Exception) { "" }
                CloudStorageManager.writeToTempFile(json + "\n")
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    private fun initObserve() {
        // Each emission is converted to a new list and handed to the adapter's initData.
        viewModel.tripList.observe(this, Observer { trips ->
            mAdapter.initData(trips.toArrayList())
        })
        
        // A successful rename or delete triggers a full reload, and a false result leaves the list
        // as it is shown.
        viewModel.renameResult.observe(this, Observer { success ->
            if (success) {
                // 刷新列表
                viewModel.getAllTrips()
            }
        })
        
        viewModel.deleteResult.observe(this, Observer { success ->
            if (success) {
                // 刷新列表
                viewModel.getAllTrips()
            }
        })
    }
    
    private fun initData() {
        viewModel.getAllTrips()
    }
    
    
    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapter can be touched whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TripChangeEvent) {
        // The change is rebroadcast as a TripUpdateEvent before the matching row is updated.
        EventBus.getDefault().post(TripUpdateEvent(event.entity, false))
        mAdapter.updateTrip(event.entity)
    }
    
}

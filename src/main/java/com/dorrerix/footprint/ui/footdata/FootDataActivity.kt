/*
 * Screen for cloud sync, zipped backup, importing location or picture data and exporting three CSV
 * files. Import and export go through system document pickers started with a request code, and
 * onActivityResult routes each result by that code. Export is a chain: startExport fills
 * exportQueue, and each picker result pops the head and records an ExportConfig. The next picker
 * then opens until the queue is empty, when one DataDialog receives all configs. Import detects
 * the file type off the main thread before opening a DataDialog whose onFinish posts DataEvent,
 * and DataEvent refreshes the last-sync label.
 */
package com.dorrerix.footprint.ui.footdata

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calraro.storage.BaseValueStorage
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.databinding.ActivityFootDataLayoutBinding
import com.dorrerix.footprint.event.DataEvent
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.ui.album.AlbumActivityRouter
import com.dorrerix.footprint.ui.footdata.entity.FileDataType
import com.dorrerix.footprint.ui.footdata.entity.FileType
import com.dorrerix.footprint.ui.footdata.viewmodel.FootDataViewModel
import com.dorrerix.footprint.util.DataExportManager
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.longToDateStr
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.view.dialog.DataDialog
import com.dorrerix.footprint.view.dialog.ExportConfig
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.router.getRouterSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 数据管理：云端同步与备份、导入文件（CSV/GPX）、导出 CSV。
 * 导入和导出都经过系统文件选择器（ACTION_OPEN_DOCUMENT / ACTION_CREATE_DOCUMENT）。
 */
class FootDataActivity : BaseActivity<ActivityFootDataLayoutBinding>() {

    companion object {
        /**
         * The two codes must differ so that onActivityResult can tell an import result from an
         * export result.
         */
        private const val REQUEST_IMPORT = 1
        private const val REQUEST_EXPORT = 2
    }

    /**
     * Passed to DataExportManager for backup and to every DataDialog.
     */
    private val viewModel: FootDataViewModel by viewModels()

    /**
     * 导出文件队列：每个文件依次由系统选择器创建，全部得到 uri 后一起导出。
     */
    private val exportConfigs = mutableListOf<ExportConfig>()
    /**
     * The pairs still waiting for a picker, each a data type and a base file name; the head is the
     * file whose picker is currently open.
     */
    private val exportQueue = mutableListOf<Pair<FileDataType, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        initView()
    }

    override fun day() {
    }

    override fun night() {
    }

    private fun initView() {
        viewBinding.apply {
            topBar.initTitle("数据管理") {
                finish()
            }
            // Filled once here and refreshed on each DataEvent.
            showSyncTime()
            consSyncBtn.setSafeOnClickListener {
                CloudStorageManager.syncCloudData(isUploadTempData = true, isSyncData = true)
            }
            consBackup.setSafeOnClickListener {
                backupData()
            }
            consImportLocation.setSafeOnClickListener {
                FileUtil.openCSVFile(this@FootDataActivity, REQUEST_IMPORT)
            }
            consImportPicture.setSafeOnClickListener {
                // Picture import goes through the album screen, which is passed the result of the
                // album read permission check.
                AlbumActivityRouter.launch(
                    getRouterSource(),
                    0L,
                    Permission.AlbumRead.check(this@FootDataActivity)
                )
            }
            clExport.setSafeOnClickListener {
                startExport()
            }
        }
    }

    private fun showSyncTime() {
        // A timestamp of 0 means never synced and shows the placeholder; any other value is shown
        // to the minute.
        val time = BaseValueStorage.lastAsyncTimeStamp
        viewBinding.tvTimeValue.text =
            if (time != 0L) longToDateStr(time, "yyyy-MM-dd HH:mm") else "暂未同步"
    }

    /**
     * 备份：导出全部 CSV 打包上传
     */
    private fun backupData() {
        // The loader is hidden in the callback whether or not the backup succeeded.
        viewBinding.ivLoading.visible()
        lifecycleScope.launch {
            // UI work in the callback is launched on Dispatchers.Main, so it runs on the main
            // thread whatever thread calls back.
            DataExportManager.exportZipAndUploadAllData(this@FootDataActivity, viewModel) { success ->
                lifecycleScope.launch(Dispatchers.Main) {
                    viewBinding.ivLoading.gone()
                    toast(if (success) "备份成功" else "备份失败", Gravity.CENTER)
                }
            }
        }
    }

    /**
     * 导出足迹、运动、旅程三个 CSV 文件
     */
    private fun startExport() {
        // One date is shared by all three file names.
        val date = longToDateStr(System.currentTimeMillis(), "yyyy-MM-dd")
        // Clearing drops a chain left half done when a picker was cancelled, since a cancelled
        // result returns early without popping the queue.
        exportConfigs.clear()
        exportQueue.clear()
        exportQueue.add(FileDataType.LOCATION to "足迹数据-$date")
        exportQueue.add(FileDataType.SPORT to "运动数据-$date")
        exportQueue.add(FileDataType.TRIP to "旅程数据-$date")
        // Only the first picker opens here; onActivityResult opens the rest in queue order.
        FileUtil.saveCSVFile(this, exportQueue.first().second, REQUEST_EXPORT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled picker or a missing uri ends handling, and no dialog is shown.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            return
        }
        when (requestCode) {
            REQUEST_IMPORT -> importFile(uri)
            REQUEST_EXPORT -> {
                // Ignores an export result that arrives when there is no pending file.
                if (exportQueue.isEmpty()) return
                // Pops the head, so files are handled in the order LOCATION, SPORT, TRIP.
                val (fileDataType, name) = exportQueue.removeAt(0)
                // The stored name is the base name with the CSV suffix appended.
                exportConfigs.add(ExportConfig(FileType.CSV, fileDataType, uri, "$name${FileType.CSV.suffix}"))
                if (exportQueue.isNotEmpty()) {
                    FileUtil.saveCSVFile(this, exportQueue.first().second, REQUEST_EXPORT)
                } else {
                    // Runs after the third uri. The dialog takes the first config's type and uri,
                    // plus a copy of the whole list, so a later startExport clearing exportConfigs
                    // does not change it.
                    DataDialog(
                        this,
                        null,
                        FileType.CSV,
                        exportConfigs.first().fileDataType,
                        false,
                        exportConfigs.first().uri,
                        viewModel,
                        exportConfigs = exportConfigs.toList()
                    ).show()
                }
            }
        }
    }

    private fun importFile(uri: android.net.Uri) {
        lifecycleScope.launch {
            // The picked file is read on Dispatchers.IO to keep content access off the main
            // thread.
            val type = withContext(Dispatchers.IO) {
                // GPX is checked first and always maps to LOCATION data. Any other file is
                // classified by its CSV header, and null means it was not recognised.
                if (FileUtil.isGpxFile(contentResolver, uri)) {
                    FileType.GPX to FileDataType.LOCATION
                } else {
                    FileUtil.getImportTypeFromCSVHeader(contentResolver, uri)?.let { FileType.CSV to it }
                }
            }
            if (type == null) {
                toast("不支持的文件格式", Gravity.CENTER)
                return@launch
            }
            // The onFinish posts DataEvent, which this activity's own onEvent also receives to
            // refresh the sync label.
            DataDialog(
                this@FootDataActivity,
                null,
                type.first,
                type.second,
                true,
                uri,
                viewModel,
                onFinish = {
                    EventBus.getDefault().post(DataEvent(true))
                }
            ).show()
        }
    }

    /**
     * Runs on the main thread because it writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataEvent) {
        showSyncTime()
    }
}

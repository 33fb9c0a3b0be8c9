/*
 * Runs an import, or one or more exports, through FootDataViewModel inside a modal progress
 * dialog, then offers the exported files for sharing. onCreate calls initView and then either
 * readFile, which feeds import progress to the circle view, or exportMultipleFiles, which starts
 * one export per ExportConfig. Each finished export increments completedFiles and copies the
 * written content into a cache folder. Once completedFiles reaches totalFiles, showShareOptions
 * hands those copies to a share or save chooser. The counters and exportedFiles are shared by
 * these callbacks and are reset at the start of each export run.
 */
package com.dorrerix.footprint.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import androidx.core.content.FileProvider
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogDataLayoutBinding
import com.dorrerix.footprint.ui.footdata.entity.FileDataType
import com.dorrerix.footprint.ui.footdata.entity.FileType
import com.dorrerix.footprint.ui.footdata.viewmodel.FootDataViewModel
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.toast
import java.io.File
import java.io.FileOutputStream

/**
 * isImport picks the mode. For an import, fileType, fileDataType and uri describe the source.
 * Exports take each file's type and target from exportConfigs, and a non-null time limits them to
 * that range. onFinish runs after import completion and after the share step.
 */
@SuppressLint("SetTextI18n")
class DataDialog(
    private val context: Activity,
    private val time: Pair<Long, Long>? = null,
    private val fileType: FileType,
    private val fileDataType: FileDataType,
    private val isImport: Boolean,
    private val uri: Uri,
    private val viewModel: FootDataViewModel,
    private val onFinish: () -> Unit = {},
    private val exportConfigs: List<ExportConfig>? = null,
) : BaseDialog<DialogDataLayoutBinding>(context) {

    private val contentResolver = context.contentResolver
    // Cache copies of finished exports, in the order they complete. An empty list also marks the
    // first copy of a run, which triggers clearing the cache folder.
    private var exportedFiles = mutableListOf<File>()
    // Number of configs in the current run. It is the divisor for overall progress and the count
    // that completedFiles must reach.
    private var totalFiles = 0
    private var completedFiles = 0
    private var totalProgress = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // An export with null exportConfigs starts nothing, so the dialog keeps showing its
        // initial text.
        if (isImport) {
            readFile()
        } else {
            if (exportConfigs != null) {
                exportMultipleFiles()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        viewBinding.tvImport.isEnabled = false
        if (isImport) {
            viewBinding.tvImport.text = "正在导入..."
            viewBinding.tvDataTitle.text = "导入数据"
        } else {
            if (exportConfigs != null && exportConfigs.size > 1) {
                viewBinding.tvDataTitle.text = "导出多个文件"
                viewBinding.tvImport.text = "正在导出"
            } else {
                viewBinding.tvDataTitle.text = "导出数据"
                viewBinding.tvImport.text = "正在导出"
            }
        }
        // The button was just disabled, so this makes the dialog non-cancelable. It stays that
        // way, and the button, enabled on completion, becomes the way to close it.
        setCancelable(viewBinding.tvImport.isEnabled)
        // The enabled check ignores taps while work is still running.
        viewBinding.tvImport.setSafeOnClickListener { if (viewBinding.tvImport.isEnabled) dismiss() }
    }

    private fun readFile() {
        viewModel.importData(
            fileType,
            fileDataType,
            contentResolver,
            uri,
            { currentLine, totalLines ->
                // 进度更新 (0-100)
                val progress = ((currentLine.toDouble() / totalLines.toDouble()) * 100)
                    .toInt()
                // Fraction of lines read, scaled to 0-100, e.g. 250 of 1000 lines gives 25.
                // (read on an IO thread: the view is drawn on its own thread)
                viewBinding.circleProgress.post { viewBinding.circleProgress.updateProgress(progress) }
            },
            {
                // 导入完成
                viewBinding.circleProgress.updateProgress(100) // 确保进度为100%
                // On completion the button is relabelled as finished and enabled so it can close
                // the dialog.
                viewBinding.tvImport.text = "完成"
                viewBinding.tvImport.isEnabled = true
                onFinish()
            },
            {
                // On an import error the message is shown and the dialog closes without calling
                // onFinish.
                toast(it, Gravity.CENTER)
                dismiss()
            },
        )
    }

    private fun exportMultipleFiles() {
        if (exportConfigs == null) return

        // Reset for each run so that counts and copies from an earlier run don't carry over into
        // this one.
        exportedFiles.clear()
        totalFiles = exportConfigs.size
        completedFiles = 0
        totalProgress = 0

        // All exports are started back to back without waiting for each other. Completion is
        // tracked only through the callbacks counting completedFiles.
        exportConfigs.forEachIndexed { index, config ->
            exportSingleFile(config, index)
        }
    }

    private fun exportSingleFile(
        config: ExportConfig, fileIndex: Int
    ) {
        // A non-null time range selects exportDataByTime; otherwise the whole data set is
        // exported. Both branches share the same progress and completion handling.
        if (time != null) {
            // 按时间范围导出
            viewModel.exportDataByTime(
                time,
                config.fileType,
                config.fileDataType,
                contentResolver,
                config.uri,
                { currentLine, totalLines ->
                    // 进度更新 (0-100)
                    val singleFileProgress =
                        (currentLine * 100 / totalLines)
                    // Each finished file contributes 100/totalFiles, and the current file adds its
                    // own percentage divided by totalFiles, all in integer math. With 3 files, 1
                    // done and the current one at 50, this gives 33 + 16 = 49.
                    val totalProgress =
                        (completedFiles * 100 / totalFiles) + (singleFileProgress / totalFiles)
                    viewBinding.circleProgress.updateProgress(totalProgress)
                },
                {
                    // 单个文件导出完成
                    completedFiles++
                    recordExportedFile(config, fileIndex)

                    // Only the export that completes last sets progress to 100 and opens the share
                    // step, so that step runs once per run.
                    if (completedFiles >= totalFiles) {
                        // 所有文件导出完成
                        viewBinding.circleProgress.updateProgress(100)
                        viewBinding.tvImport.text = "完成"
                        viewBinding.tvImport.isEnabled = true
                        showShareOptions()
                    }
                },
            )
        } else {
            // 全部数据导出
            viewModel.exportData(
                config.fileType,
                config.fileDataType,
                contentResolver,
                config.uri,
                { currentLine, totalLines ->
                    // 进度更新 (0-100)
                    val singleFileProgress =
                        (currentLine * 100 / totalLines)
                    val totalProgress =
                        (completedFiles * 100 / totalFiles) + (singleFileProgress / totalFiles)
                    viewBinding.circleProgress.updateProgress(totalProgress)
                },
                {
                    // 单个文件导出完成
                    completedFiles++
                    recordExportedFile(config, fileIndex)

                    if (completedFiles >= totalFiles) {
                        // 所有文件导出完成
                        viewBinding.circleProgress.updateProgress(100)
                        viewBinding.tvImport.text = "完成"
                        viewBinding.tvImport.isEnabled = true
                        showShareOptions()
                    }
                },
            )
        }
    }

    // Reads back what was written to config.uri and copies it into cacheDir/tempDataDir under
    // originalFileName, giving a File that FileProvider can share. Any failure is logged, and that
    // file is simply left out of exportedFiles.
    private fun recordExportedFile(config: ExportConfig, fileIndex: Int) {
        try {
            // 获取文件输入流
            contentResolver.openInputStream(config.uri)?.use { inputStream ->
                // 创建临时文件
                val tempDir = File(
                    context.cacheDir, "tempDataDir"
                ).apply {
                    // 只在记录本次导出的第一个文件前清理旧的临时文件
                    if (exportedFiles.isEmpty()) {
                        // Cleared only before the first copy, so copies already made in this run
                        // survive.
                        FileUtil.deleteDirRecursively(this)
                    }

                    if (!exists()) {
                        mkdirs()
                    }
                }
                // Two configs with the same originalFileName map to the same path, so the later
                // copy replaces the earlier content.
                val tempFile =
                    File(
                        tempDir,
                        "${
                            config.originalFileName
                        }",
                    )

                if (tempFile.exists()) {
                    tempFile.delete()
                }

                // 将内容复制到临时文件
                FileOutputStream(tempFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }

                // 将文件添加到列表中
                exportedFiles.add(tempFile)
            }
        } catch (e: Exception) {
            // 如果创建临时文件失败，记录错误但继续执行
            Log.e("DataDialog", "创建临时文件失败: ${e.message}")
        }
    }


    // Exactly one copy goes to the share-or-save chooser, which calls onFinish itself. Two or more
    // go out together in one ACTION_SEND_MULTIPLE chooser, and none gives a toast.
    private fun showShareOptions() {
        if (exportedFiles.size == 1) {
            // 单文件分享
            showShareOrSaveChooser(exportedFiles.first())
            return
        } else if (exportedFiles.isNotEmpty()) {
            // 多文件分享
            try {
                val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                    type = "*/*"

                    val uris = ArrayList<Uri>()
                    exportedFiles.forEach { file ->
                        try {
                            uris.add(
                                androidx.core.content.FileProvider.getUriForFile(
                                    context, "${context.packageName}.fileprovider", file
                                )
                            )
                        } catch (e: Exception) {
                            // If FileProvider cannot map the file, a file URI is used instead.
                            uris.add(Uri.fromFile(file))
                        }
                    }

                    if (uris.isNotEmpty()) {
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                        putExtra(Intent.EXTRA_SUBJECT, "导出的数据文件")
                        putExtra(Intent.EXTRA_TEXT, "共导出 ${uris.size} 个文件")
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                }

                // EXTRA_STREAM is set only when at least one URI was built, so this tells whether
                // there is anything to share.
                if (shareIntent.hasExtra(Intent.EXTRA_STREAM)) {
                    context.startActivity(Intent.createChooser(shareIntent, "分享文件"))
                } else {
                    toast("无法准备分享文件", Gravity.CENTER)
                }

            } catch (e: Exception) {
                toast("分享失败: ${e.message}", Gravity.CENTER)
            }
        } else {
            toast("没有可分享的文件", Gravity.CENTER)
        }
        onFinish()
    }

    // Launches a chooser that lists the share intent plus a create-document intent prefilled with
    // the file name, so the user can either send the file or save a copy. The result returns to
    // context's onActivityResult with request code 3.
    private fun showShareOrSaveChooser(file: File) {
        try {
            // 创建分享intent
            val fileUri = FileProvider.getUriForFile(
                context, "${context.packageName}.fileprovider", file
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "*/*"
                putExtra(Intent.EXTRA_STREAM, fileUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // 创建保存到本地的intent
            val saveIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_TITLE, file.name)
            }

            // 创建chooser，将两个选项都包含在内
            val chooser = Intent.createChooser(shareIntent, "选择操作").apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(saveIntent))
            }

            // 启动chooser
            context.startActivityForResult(chooser, 3)

        } catch (e: Exception) {
            toast("分享失败: ${e.message}", Gravity.CENTER)
        }
        // Runs right after the chooser is launched, not after the user picks an option.
        onFinish()
    }

}

/*
 * Exports three kinds of data to CSV files in a fresh cache subdirectory, zips whichever of them
 * exist into a timestamped archive in the cache directory, and uploads it under the current user's
 * id. exportZipAndUploadAllData drives the flow on the IO dispatcher and calls exportOne once per
 * data kind in a fixed order. exportOne switches to the main dispatcher and suspends until the
 * view model reports that the export has finished. zipFiles writes each file as a flat entry named
 * after the file. The result goes to the callback, which gets false on a zip failure, a missing
 * user id or an exception.
 */
package com.dorrerix.footprint.util

import android.content.Context
import android.net.Uri
import com.dorrerix.footprint.ui.footdata.entity.FileDataType
import com.dorrerix.footprint.ui.footdata.entity.FileType
import com.dorrerix.footprint.ui.footdata.viewmodel.FootDataViewModel
import com.dorrerix.log.LogUpload
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

object DataExportManager {

    /**
     * 压缩成 zip 后上传
     */
    suspend fun exportZipAndUploadAllData(
        context: Context,
        viewModel: FootDataViewModel,
        onZipUploaded: (success: Boolean) -> Unit
    ) = withContext(Dispatchers.IO) {

        // Exceptions from directory setup, export or zipping are caught at the bottom and reported
        // as false instead of propagating to the caller.
        try {

            val applicationContext = context.applicationContext

            // 使用缓存目录作为临时导出目录
            val outDir = File(applicationContext.cacheDir, "tempDataDir")
            // Clearing the directory first means a CSV left by an earlier run on the same day
            // cannot be zipped in place of one this run failed to write.
            if (outDir.exists()) {
                FileUtil.deleteDirRecursively(outDir)
            }
            outDir.mkdirs()

            // One timestamp feeds both the day-stamped CSV names and the second-precision zip
            // name, so the two always describe the same instant.
            val currentTime = System.currentTimeMillis()
            val dateFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(currentTime))

            // 创建导出文件
            val footFile = File(outDir, "足迹数据-$dateFormat.csv")
            val sportFile = File(outDir, "运动数据-$dateFormat.csv")
            val travelFile = File(outDir, "旅程数据-$dateFormat.csv")

            // 依次导出三类 CSV 文件
            Timber.e("exportZipAndUploadAllData 开始导出定位点")
            // The exports run one after another because each exportOne call suspends until its
            // export finishes.
            exportOne(
                application = applicationContext,
                foodDataViewModel = viewModel,
                fileType = FileType.CSV,
                fileDataType = FileDataType.LOCATION,
                outFile = footFile
            )
            Timber.e("exportZipAndUploadAllData 导出定位点完成 locationFile size: ${footFile.length()} bytes")

            Timber.e("exportZipAndUploadAllData 开始导出运动")
            exportOne(
                application = applicationContext,
                foodDataViewModel = viewModel,
                fileType = FileType.CSV,
                fileDataType = FileDataType.SPORT,
                outFile = sportFile
            )
            Timber.e("exportZipAndUploadAllData 导出运动完成 sportFile size: ${sportFile.length()} bytes")

            Timber.e("exportZipAndUploadAllData 开始导出旅程")
            exportOne(
                application = applicationContext,
                foodDataViewModel = viewModel,
                fileType = FileType.CSV,
                fileDataType = FileDataType.TRIP,
                outFile = travelFile
            )
            Timber.e("exportZipAndUploadAllData 导出旅程完成 tripFile size: ${travelFile.length()} bytes")

            // A data kind whose export produced no file is dropped here, so the archive may hold
            // fewer than three entries.
            val fileList = listOf(footFile, sportFile, travelFile).filter {
                it.exists()
            }

            Timber.e("exportZipAndUploadAllData 文件数量: ${fileList.size}")

            val zipTimeStamp =
                SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(Date(currentTime))

            val zipFileName = "数据导出-$zipTimeStamp.zip"

            // 最终输出到缓存目录
            val outZip = File(applicationContext.cacheDir, zipFileName)

            Timber.e("exportZipAndUploadAllData 开始压缩文件")

            val zipSuccess = zipFiles(fileList, outZip)

            Timber.e("exportZipAndUploadAllData 压缩文件 $zipSuccess zipFile size: ${outZip.length()} bytes, path: ${outZip.absolutePath}")

            // The upload is skipped only when zipping threw; an empty file list still yields a
            // valid zip and counts as success.
            if (!zipSuccess) {
                onZipUploaded(false)
                return@withContext
            }

            val user = UserUtil.getUser()
            val userId = user?.userId

            // Without a non-empty user id, no upload is attempted and failure is reported.
            if (userId.isNullOrEmpty()) {
                onZipUploaded(false)
                return@withContext
            }

            // Upload errors are caught here separately, so the callback gets false even though the
            // zip was built.
            try {
                // 上传压缩包到服务器
                LogUpload.upload(applicationContext, outZip, userId, "uploadCSVData")
                onZipUploaded(true)
            } catch (e: Exception) {
                e.printStackTrace()
                onZipUploaded(false)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            onZipUploaded(false)
        }
    }

    /**
     * 导出单个文件
     */
    private suspend fun exportOne(
        application: Context,
        foodDataViewModel: FootDataViewModel,
        fileType: FileType,
        fileDataType: FileDataType,
        outFile: File
    ) = withContext(Dispatchers.Main) {

        // The temp file is passed as a file Uri together with the content resolver, matching the
        // exporter's Uri-based parameters.
        val uri = Uri.fromFile(outFile)

        val cr = application.contentResolver

        // This turns the callback-style export into a suspension; progress is ignored, and only
        // onFinish resumes it, so the caller waits until that callback fires.
        suspendCancellableCoroutine<Unit> { cont ->

            foodDataViewModel.exportData(
                fileType = fileType,
                fileDataType = fileDataType,
                contentResolver = cr,
                uri = uri,
                onProgress = { _, _ ->
                    // 忽略错误回调
                },
                onFinish = {
                    cont.resume(Unit)
                }
            )
        }
    }

    /**
     * 统一压缩 CSV 文件为 zip
     */
    fun zipFiles(
        files: List<File>,
        outZip: File
    ): Boolean {

        return try {

            // use closes the zip stream even when an entry fails, which flushes the buffer and
            // finishes the archive.
            ZipOutputStream(BufferedOutputStream(FileOutputStream(outZip))).use { zipOut ->

                files.forEach { file ->

                    if (!file.exists()) return@forEach

                    // Entries use only the file name, so the archive is flat; a repeated name
                    // makes putNextEntry throw, and the method then returns false.
                    val zipEntry = ZipEntry(file.name)
                    zipOut.putNextEntry(zipEntry)

                    FileInputStream(file).use { input ->
                        input.copyTo(zipOut)
                    }

                    zipOut.closeEntry()
                }
            }

            true

        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}

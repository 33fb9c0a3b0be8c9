/*
 * Queues the share activity's location data for export and starts file creation. The export name
 * is a fixed prefix followed by the configured date range in yy.MM.dd form, e.g. start-end in
 * parentheses. The queue holds one LOCATION entry whose temporary file sits in
 * cacheDir/tempDataDir, with the named target file beside it.
 */
package com.dorrerix.footprint.ui.share

import android.net.Uri
import com.dorrerix.footprint.ui.footdata.entity.FileDataType
import com.dorrerix.footprint.ui.footdata.entity.FileType
import com.dorrerix.footprint.util.longToDateStr
import com.dorrerix.footprint.view.dialog.ExportConfig
import java.io.File

fun ShareActivity.prepareExportFiles(fileType: FileType) {
    val name = "灵敢足迹(${
        longToDateStr(configEntity.date.first, "yy.MM.dd")
    }-${
        longToDateStr(
            configEntity.date.second,
            "yy.MM.dd"
        )
    })"
    // The temporary directory is created when absent so the file paths below resolve.
    val tempDir = File(cacheDir, "tempDataDir").apply { if (!exists()) mkdirs() }
    // 轨迹文件
    val locationFile = File(tempDir, "location${fileType.suffix}")
    // 导出目标文件
    val pictureFile = File(tempDir, "${name}${fileType.suffix}")

    // 创建临时文件队列
    pendingExportConfigs = mutableListOf(
        ExportConfig(
            fileType = fileType,
            fileDataType = FileDataType.LOCATION,
            uri = Uri.fromFile(locationFile),
            originalFileName = "$name${fileType.suffix}",
            exportedFile = pictureFile
        )
    )

    // Reset before createNextFile so processing starts from the first queued entry.
    currentExportIndex = 0
    createNextFile()
}

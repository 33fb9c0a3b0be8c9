/*
 * Describes one export: its format, data kind, target URI, and the name its cache copy takes.
 */
package com.dorrerix.footprint.view.dialog

import android.net.Uri
import com.dorrerix.footprint.ui.footdata.entity.FileDataType
import com.dorrerix.footprint.ui.footdata.entity.FileType
import java.io.File

data class ExportConfig(
    val fileType: FileType,
    val fileDataType: FileDataType,
    val uri: Uri,
    val originalFileName: String,
    var exportedFile: File? = null,
)

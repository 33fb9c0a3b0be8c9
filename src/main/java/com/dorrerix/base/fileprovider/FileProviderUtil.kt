package com.dorrerix.base.fileprovider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileProviderUtil {

    /**
     * A content Uri for [file] through the app's FileProvider, whose authority is
     * "<applicationId>.fileprovider" (declared in the manifest).
     */
    fun getUriForFile(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }
}

package com.dorrerix.base.utils

import android.content.Context
import android.content.pm.PackageManager

object ManifestUtil {

    /**
     * The application meta-data [key] of the manifest as a string, "" when it is absent.
     */
    fun getStringMetaData(context: Context, key: String): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString() ?: ""
    }
}

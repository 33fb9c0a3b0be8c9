package com.dorrerix.lglocation.util

import android.content.Context
import android.content.pm.PackageManager

object ConfigUtils {
    /**
     * The value of a manifest <meta-data> entry of the application, or null when it is missing.
     */
    fun getMetaDataValue(context: Context, name: String): Any? {
        return try {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(name)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}

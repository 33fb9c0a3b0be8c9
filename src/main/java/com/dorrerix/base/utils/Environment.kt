package com.dorrerix.base.utils

import android.content.Context
import java.util.UUID

object Environment {

    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * A new random id; BaseValue stores it once, so it stays the same for this install.
     */
    fun getDeviceId(context: Context): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}

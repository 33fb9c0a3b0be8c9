package com.dorrerix.base.utils

import android.content.Context
import com.dorrerix.base.entity.AppPackageEnum

object PackageInstalledUtil {

    /**
     * The sister apps of [AppPackageEnum] installed on this device, their package names joined by ",".
     */
    fun getInstalledApps(context: Context): String {
        return AppPackageEnum.values().filter { context.isInstalled(it.packageName) }
            .joinToString(",") { it.packageName }
    }

    /**
     * The app's display name, or the package name itself when it is not one of [AppPackageEnum].
     */
    fun getPackageName(packageName: String): String {
        return AppPackageEnum.fromPackageName(packageName)?.label ?: packageName
    }
}

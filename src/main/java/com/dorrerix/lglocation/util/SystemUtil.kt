package com.dorrerix.lglocation.util

import android.os.Build

/**
 * Tells the phone makers apart by Build.MANUFACTURER and Build.BRAND; their settings pages and
 * background limits differ.
 */
object SystemUtil {
    private fun brandIs(vararg names: String): Boolean {
        val manufacturer = Build.MANUFACTURER.orEmpty().lowercase()
        val brand = Build.BRAND.orEmpty().lowercase()
        return names.any { manufacturer == it || brand == it }
    }

    fun isHuawei(): Boolean = brandIs("huawei")

    fun isHonor(): Boolean = brandIs("honor")

    fun isXiaomi(): Boolean = brandIs("xiaomi", "redmi")

    fun isOppo(): Boolean = brandIs("oppo", "realme", "oneplus")

    fun isVivo(): Boolean = brandIs("vivo", "iqoo")

    fun isSamsung(): Boolean = brandIs("samsung")

    // The property forms in which callers read them.
    val isXiaomi: Boolean @JvmName("isXiaomiFlag") get() = isXiaomi()
    val isOppo: Boolean @JvmName("isOppoFlag") get() = isOppo()
    val isVivo: Boolean @JvmName("isVivoFlag") get() = isVivo()
}

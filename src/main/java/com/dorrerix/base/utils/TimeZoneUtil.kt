package com.dorrerix.base.utils

import java.util.TimeZone

object TimeZoneUtil {
    /**
     * The device's time zone id, e.g. "Asia/Shanghai".
     */
    val timeZone: String get() = TimeZone.getDefault().id
}

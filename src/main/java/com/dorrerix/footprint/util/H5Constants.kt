/*
 * Holds the help, guide and member-center web addresses. All except the common-issues one switch
 * host when BaseValue.isHostDebug() is true, which is read once when the object is first used.
 */
package com.dorrerix.footprint.util

import com.dorrerix.base.BaseValue

object H5Constants {

    // 意见反馈
    val H5_FEED_BACK =
        if (BaseValue.isHostDebug()) "https://help-d.example/j/l76a3l" else "https://help.example/j/dpue0"

    // 常见问题
    val H5_OFTEN_ISSUE =
        "https://help.example/j/2lv7n5"

    // 后台运行指引
    val BACKGROUND_GUIDE =
        if (BaseValue.isHostDebug()) "https://help-d.example/blog/fj8vy5" else "https://help.example/blog/fj8vy5"

    // 会员中心
    val H5_VIP_CENTER =
        if (BaseValue.isHostDebug()) "https://app-d.example/h5/memberCenter" else "https://app.example/h5/memberCenter"

    // The same address under the name most callers use.
    val h5_VIP_CENTER @JvmName("h5VipCenter") get() = H5_VIP_CENTER
}

package com.dorrerix.footprint.ui.home

import android.view.View
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.lglocation.util.goTimePage

// 时光页入口点击：记录时间戳并跳转
internal fun goTimePageClick(time: Long, activity: MainActivity): ((View) -> Unit) = {
    BaseValueStorage.lastClickFutureTime = time
    activity.goTimePage()
}

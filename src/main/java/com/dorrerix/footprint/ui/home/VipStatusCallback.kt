package com.dorrerix.footprint.ui.home

// VIP 状态变更回调：刷新会员信息
internal fun MainActivity.vipStatusCallback(): (Boolean) -> Unit = {
    updateVIPInfo(it)
}

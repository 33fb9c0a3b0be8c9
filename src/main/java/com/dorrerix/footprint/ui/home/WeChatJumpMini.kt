package com.dorrerix.footprint.ui.home

import com.dorrerix.wechat.WXManager

// 跳转微信小程序：ghId 小程序原始 ID，path 跳转路径
internal val jumpMiniCallback: (String, String) -> Unit = { ghId, path ->
    WXManager.jumpMini(ghId, path)
}

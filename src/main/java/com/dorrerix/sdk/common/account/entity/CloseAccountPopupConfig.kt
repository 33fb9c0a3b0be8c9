package com.dorrerix.sdk.common.account.entity

import com.squareup.moshi.JsonClass

/**
 * 注销账号弹窗配置
 */
@JsonClass(generateAdapter = true)
data class CloseAccountPopupConfig(
    val title: String = "",
    val content: String = "",
    val leftButtonText: String = "",
    val rightButtonText: String = "",
    val allowClose: Boolean = true,
)

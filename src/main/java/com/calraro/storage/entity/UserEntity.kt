package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

/**
 * 描述：用户信息
 */
@JsonClass(generateAdapter = true)
data class UserEntity(
    val vipInfo: VipInfo = VipInfo(),
    val userId: String = "",
    val wxNickname: String = "",
    val wxAccountId: String = "",
    val avatarUrl: String = "",
    val isBind: Int = 0
)

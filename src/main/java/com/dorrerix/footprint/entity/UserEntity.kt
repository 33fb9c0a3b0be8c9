/*
 * JSON-mapped user record with VIP details, bound-account fields and defaults for every property;
 * wxNickname defaults to fixed placeholder text rather than empty.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserEntity(
    var vipInfo: VipInfo = VipInfo(),
    var vipInfoList: List<VipInfo> = listOf(),
    val userId: String = "",
    var wxNickname: String = "未绑定账号",
    val wxAccountId: String = "",
    var avatarUrl: String = "",
    val isBind: Int = 0,
)

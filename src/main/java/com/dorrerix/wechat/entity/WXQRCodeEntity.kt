/*
 * Carries a nonce string, signature and timestamp, each defaulting to empty.
 */
package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WXQRCodeEntity(
    val nonceStr: String = "", //随机字符串
    val signature: String = "", // 签名
    val timestamp: String = "" // 时间戳
)

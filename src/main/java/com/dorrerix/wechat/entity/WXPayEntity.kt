/*
 * Payment order fields decoded by a Moshi-generated adapter; any absent key takes its default of
 * an empty string or 0.0, and packageX reads the JSON key "package".
 */
package com.dorrerix.wechat.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WXPayEntity(
    val appId: String = "",
    val nonceStr: String = "",
    val tradeType: String = "",
    @Json(name = "package") val packageX: String = "",
    val sign: String = "",
    val prepayId: String = "",
    val mchId: String = "",
    val timestamp: String = "",
    val codeUrl: String = "",
    val price: Double = 0.0,
)

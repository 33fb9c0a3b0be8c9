/*
 * Holds VIP status fields, each defaulting to false or zero when absent.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipInfo(
    val validVip: Boolean = false,
    val expireTime: Long = 0L,
    val vipCount: Int = 0,
    val trialPeriod: Boolean = false
)

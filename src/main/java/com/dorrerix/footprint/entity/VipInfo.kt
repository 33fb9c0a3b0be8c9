/*
 * Membership status record serialized by Moshi; every field has a default used when JSON omits it.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipInfo(
    val validVip: Boolean = false,
    val vipType: Int = 0,
    val expireTime: Long = 0,
    val vipCount: Int = 0,
    val trialPeriod: Boolean = false,
    val businessVipType: Int = 0,
)

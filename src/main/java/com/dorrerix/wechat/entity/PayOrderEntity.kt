/*
 * Carries one order number, empty by default, for JSON payloads.
 */
package com.dorrerix.wechat.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayOrderEntity(val orderNo: String = "")

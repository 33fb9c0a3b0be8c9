/*
 * Holds a captcha verify result; omitted arguments default to false or an empty string.
 */
package com.dorrerix.sdk.common.captha.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaVerifyEntity(
    val retry: Boolean = false,
    val success: Boolean = false,
    val ticket: String = "",
)

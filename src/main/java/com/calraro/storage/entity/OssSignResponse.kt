/*
 * Moshi data class of five string properties, each falling back to an empty string when absent.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OssSignResponse(
    var securityToken: String = "",
    var authorization: String = "",
    var host: String = "",
    var key: String = "",
    var url: String = ""
)

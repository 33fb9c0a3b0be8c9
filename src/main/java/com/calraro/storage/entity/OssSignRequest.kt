/*
 * Mutable data class read and written through Moshi; every property has a default, so any may be
 * missing from the JSON.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OssSignRequest(
    var privacy: Int = 0,
    var group: String = "",
    var uuid: String = "",
    var httpMethod: String = "POST",
    var params: List<Param> = ArrayList(),
    var headers: List<Param> = ArrayList()
)

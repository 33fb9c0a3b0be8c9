package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

/**
 * To use moshi, need adding the annotation [JsonClass].
 * [generateAdapter] is set to true to auto generate the moshi logic.
 */
@JsonClass(generateAdapter = true)
data class CloudCatalogue(
    var presignedUrl: String = "",
    var position: String= "",
    var shardingKey: String = "",
    var operationId: String = "",
    var uts: String = ""
)

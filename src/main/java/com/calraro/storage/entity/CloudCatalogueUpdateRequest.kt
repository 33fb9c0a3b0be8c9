/*
 * Holds five string fields for a catalogue update request, each defaulting to an empty string, and
 * asks Moshi to generate its JSON adapter.
 */
package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloudCatalogueUpdateRequest(
    var presignedUrl: String = "",
    var position: String = "",
    var shardingKey: String = "",
    var operationId: String = "",
    var uts: String = ""
)

/*
 * Holds five mutable request and retry counters, each defaulting to zero, for JSON storage through
 * Moshi.
 */
package com.dorrerix.lglocation.helper

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestStats(
    var requestCount: Int = 0,
    var requestFailCount: Int = 0,
    var storageCount: Int = 0,
    var retryCount: Int = 0,
    var retryFailCount: Int = 0,
)

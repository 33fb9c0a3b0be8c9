package com.calraro.storage.entity

import com.squareup.moshi.JsonClass

/**
 * An absent key takes its default: type and operation 1, operationTime 0, version "1", log "".
 */
@JsonClass(generateAdapter = true)
data class CloudStorageEntity(
    var type: Int = 1,
    var operation: Int = 1,
    var operationTime: Long = 0L,
    var version: String = "1",
    var log: Any = ""
)

/*
 * Holds the session identifier sent for an app start, defaulting to an empty string.
 */
package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppStartEntity(
    val sessionId: String = ""
)

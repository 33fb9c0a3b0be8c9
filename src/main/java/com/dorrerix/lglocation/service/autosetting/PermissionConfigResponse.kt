/*
 * Holds the PermissionConfig list; absent data becomes an empty list.
 */
package com.dorrerix.lglocation.service.autosetting

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermissionConfigResponse(
    val data: List<PermissionConfig> = emptyList(),
)

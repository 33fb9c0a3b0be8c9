/*
 * Moshi-serializable result holding a failure reason, a reason type code and items, each with a
 * default.
 */
package com.dorrerix.footprint.ui.address.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressAnalysisResponse(
    val failReason: String = "",
    val failReasonType: Short = 0,
    val items: List<AddressLocation> = listOf()
)

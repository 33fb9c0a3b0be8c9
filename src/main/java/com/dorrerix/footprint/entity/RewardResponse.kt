/*
 * Moshi-serializable reward payload whose fields all default, so absent keys take these values.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardResponse(
    val vipRewardId: String = "",
    val type: String = "",
    val showDTO: ShowDTO = ShowDTO()
)

/*
 * A search setting with a sort number and a name, defaulting to BAIDU's search name.
 */
package com.dorrerix.lglocation.util

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchConfigEntity(
    val sort: Int = 0,
    val name: String = GeoType.BAIDU.searchName
)

/*
 * A search response holding a list of search settings, empty by default.
 */
package com.dorrerix.lglocation.util

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchResponse(
    val data: List<SearchConfigEntity> = emptyList()
)

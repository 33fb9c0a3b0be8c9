/*
 * Holds the decoded 3D view data, with a default for every property when its JSON key is missing.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebView3DEntity(
  var infos: List<Map<String, Any>> = emptyList(),
  var beginTime: Long = 0L,
  var endTime: Long = 0L,
  var type: Int = 0,
  var avatar: String = ""
)

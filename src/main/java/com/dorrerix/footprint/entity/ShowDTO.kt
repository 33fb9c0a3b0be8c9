/*
 * Carries a show scheme plus an event's scheme, type and parameter, and every field has a default,
 * so a caller may leave any of them out.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowDTO(
    val showScheme: String = "",
    // 事件scheme
    val eventScheme: String = "",
    // 事件类型
    val eventType: Int = 0,
    // 事件参数
    var eventParam: String = "",
)

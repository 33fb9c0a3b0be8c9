/*
 * Holds a widget's icon resource id, title, message and class, and Moshi generates its JSON
 * adapter.
 */
package com.dorrerix.footprint.widget.ui.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppWidgetEntity(
    val iconResource: Int,
    val title: String,
    val message: String,
    val cls: Class<*>
)

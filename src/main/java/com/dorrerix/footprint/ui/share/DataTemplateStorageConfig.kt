/*
 * Mutable holder pairing a sport name and template ID with lists of IDs, selection flags and
 * positions.
 */
package com.dorrerix.footprint.ui.share

import com.squareup.moshi.JsonClass

/**
 * Moshi codegen generates no adapter here, and templateID has no default, so every construction
 * must supply it.
 */
@JsonClass(generateAdapter = false)
data class DataTemplateStorageConfig (
    var sportName: String = "",
    var templateID: Int,
    var idList: ArrayList<Int> = arrayListOf(),
    var selectList: ArrayList<Boolean> = arrayListOf(),
    var positionList: ArrayList<Int> = arrayListOf(),
)

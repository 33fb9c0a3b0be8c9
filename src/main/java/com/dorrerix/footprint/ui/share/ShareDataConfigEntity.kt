/*
 * Mutable holder for the values a share template shows: a date range, durations, distance,
 * altitude and speed figures, chart Entry lists for altitude and speed, and a pair of string and
 * double lists. Every field has a zero or empty default, so an instance can be created empty and
 * filled in later.
 */
package com.dorrerix.footprint.ui.share

import com.github.mikephil.charting.data.Entry
import com.dorrerix.footprint.entity.ShareSettingType
import com.dorrerix.lglocation.view.model.SportInfo

data class ShareDataConfigEntity(
    var selectConfig: TemplateDataConfigResource = TemplateDataConfigResource.Date,
    var date: Pair<Long, Long> = Pair(0L, 0L),
    var duration: Long = 0,
    var sportDuration: Long = 0,
    var mile: Float = 0f,
    var altitude: Float = 0f,
    var minAltitude: Float = 0f,
    var speed: Float = 0f,
    var maxSpeed: Float = 0f,
    var avaSpeed: String = "0'00\"",
    var climb: Float = 0f,
    var fall: Float = 0f,
    var altEntryList: ArrayList<Entry> = ArrayList(),
    var speedEntryList: ArrayList<Entry> = ArrayList(),
    var milePair: Pair<ArrayList<String>, ArrayList<Double>> = Pair(ArrayList(), ArrayList()),
    var sportInfo: SportInfo = SportInfo(),
    var type: Int = ShareSettingType.Day.value
)

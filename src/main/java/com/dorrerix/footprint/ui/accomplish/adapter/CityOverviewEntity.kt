/*
 * Holds an id, city name, name, time, distance and trip count; Parcelize writes its Parcelable
 * code.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = false)
data class CityOverviewEntity(
    var id: String = "",
    var cityName: String = "",
    var name: String = "",
    var time: Long = 0,
    var distance: Int = 0,
    var tripNum: Int = 0
) : Parcelable

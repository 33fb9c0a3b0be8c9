package com.dorrerix.footprint.ui.accomplish.viewmodel

import com.squareup.moshi.JsonClass

//城市id，对应json
@JsonClass(generateAdapter = false)
data class CityDataEntity(
    val id: String = "",
    val name: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val area: Long = 0,
    val province: String?,
    val country: String = "",
    val countryID: String = "",
    val continent: String = "",
)

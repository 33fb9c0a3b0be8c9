package com.calraro.storage.entity

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SportsTypeEntity(
    var type: SportsType = SportsType.Unknown,
    var id: Long = 0L,
    var title: String = "",
    var dataNum: Int = 0,
    var isUse: Boolean = false,
    var icon: String = "",
    var colorSlider: Float = 0f,
    var color: Int = 0,
) : Parcelable {

    /**
     * Declared in the body, so equals, hashCode, toString and parceling skip it; JSON still
     * carries it.
     */
    var isSelect = false
}

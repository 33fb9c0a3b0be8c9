/*
 * Carries achievement figures: level and experience, area ratios, visited place counts, distance
 * and day totals, all defaulting to zero.
 */
package com.dorrerix.footprint.ui.accomplish

import com.squareup.moshi.JsonClass

/**
 * Moshi codegen generates no adapter for this class.
 */
@JsonClass(generateAdapter = false)
data class AchievementDto(
    /** 当前等级*/
    var level: Int = 0,
    /** 建设下一级要求*/
    var nextLevelExp: Int = 0,
    /** 原始等级经验*/
    var currLevelExp: Int = 0,

    /** 中国面积比例*/
    var cnAreaSizeRatio: Double = 0.0,
    /** 世界面积比例 */
    var worldAreaSizeRatio: Double = 0.0,

    var cityCount: Int = 0,
    var provinceCount: Int = 0,
    var countryCount: Int = 0,

    var totalMeters: Double = 0.0,
    var dayCount: Int = 0,
)

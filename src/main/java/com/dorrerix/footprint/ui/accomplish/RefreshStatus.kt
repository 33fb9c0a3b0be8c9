/*
 * Refresh flags for three data sets, each defaulting to true.
 */
package com.dorrerix.footprint.ui.accomplish

data class RefreshStatus(
    var refreshCityVisit:Boolean = true,
    var refreshDailyStats:Boolean = true,
    var refreshAchievement:Boolean = true
)

/*
 * Flags for a full reload or for refreshing individual data sets; all default to false.
 */
package com.dorrerix.footprint.ui.accomplish

data class NeedRefreshStatus(
    var reloadAllData: Boolean = false,
    var refreshCityVisit: Boolean = false,
    var refreshDailyStats: Boolean = false,
    var refreshAchievement: Boolean = false
)

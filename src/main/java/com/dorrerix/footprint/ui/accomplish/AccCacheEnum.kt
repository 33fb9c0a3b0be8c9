/*
 * Names three cached calls, each bound to a fixed method-name key.
 */
package com.dorrerix.footprint.ui.accomplish

/**
 * methodName is a var, so reassigning it changes that constant for every user.
 */
enum class AccCacheEnum (var methodName : String, ) {
    GroupVisitByType("c_method_groupVisitByType"),
    GetAchievementService("c_method_getAchievementService"),
    ListVisitRecordByType("c_method_listVisitRecordByType") ,
}

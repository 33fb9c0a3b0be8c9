/*
 * Shows the country light dialog and then the city light dialog on the top activity.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.base.FootPrintApplication

internal suspend fun AccomplishCommon.showLightInfoDialogs(newCountPair: Pair<Int, Int>, oldCountPair: Pair<Int, Int>) {
    // first is the country count and second the city count. For example, new (5, 12) and old (3,
    // 12) pass 2 here and 0 below.
    showAccomplishDialog(
        context = FootPrintApplication.instance.topActivity,
        type = AccomplishCommon.DialogType.LightCountry,
        count = newCountPair.first - oldCountPair.first
    )

    showAccomplishDialog(
        context = FootPrintApplication.instance.topActivity,
        type = AccomplishCommon.DialogType.LightCity,
        count = newCountPair.second - oldCountPair.second
    )
}

/*
 * Shows the light-clock accomplishment dialog for one city on the application's top activity, with
 * a count of zero.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.view.dialog.LightClockEntity

private suspend fun AccomplishCommon.showCityClockDialog(
    cityName: String
) {
    // date is the current wall-clock time in epoch milliseconds, taken when the dialog is built.
    val lightClockEntity = LightClockEntity(
        cityName = cityName,
        date = System.currentTimeMillis(),
    )
    showAccomplishDialog(
        context = FootPrintApplication.instance.topActivity,
        type = AccomplishCommon.DialogType.LightClock,
        count = 0,
        param = lightClockEntity
    )
}

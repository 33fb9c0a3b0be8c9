/*
 * Runs the stored click when called with a LightCityDialog and ignores the dialog argument.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.view.dialog.LightCityDialog

private class LightCityDialogAction1(private val click: () -> Unit): (LightCityDialog) -> Unit {
    override fun invoke(it: LightCityDialog) {
        click()
    }
}

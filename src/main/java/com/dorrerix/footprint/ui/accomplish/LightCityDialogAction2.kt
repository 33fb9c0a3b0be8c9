/*
 * Wraps a no-argument click as a LightCityDialog callback and does not use the dialog passed in.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.view.dialog.LightCityDialog

private class LightCityDialogAction2(private val click: () -> Unit): (LightCityDialog) -> Unit {
    override fun invoke(it: LightCityDialog) {
        click()
    }
}

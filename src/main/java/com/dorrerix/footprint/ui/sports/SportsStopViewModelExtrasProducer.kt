/*
 * Supplies view-model creation extras. It uses the given producer when there is one and the
 * activity's defaults otherwise.
 */
package com.dorrerix.footprint.ui.sports

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class SportsStopViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}

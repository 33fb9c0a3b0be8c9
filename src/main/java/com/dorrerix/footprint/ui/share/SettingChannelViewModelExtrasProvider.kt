/*
 * Yields ViewModel creation extras: the given producer's result whenever a producer exists, and
 * the activity's default extras only when it is null.
 */
package com.dorrerix.footprint.ui.share

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class SettingChannelViewModelExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}

/*
 * Function object that returns the activity's default view-model provider factory each time it is
 * called.
 */
package com.dorrerix.footprint.ui.sports

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class SportsStopViewModelFactoryProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

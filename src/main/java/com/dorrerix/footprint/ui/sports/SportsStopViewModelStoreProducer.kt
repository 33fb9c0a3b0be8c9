/*
 * Function object that returns the activity's view-model store each time it is called.
 */
package com.dorrerix.footprint.ui.sports

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class SportsStopViewModelStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

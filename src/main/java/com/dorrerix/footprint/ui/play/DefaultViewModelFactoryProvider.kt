/*
 * Supplies an activity's default ViewModel factory as a plain function object, reading it from the
 * activity again on each invocation.
 */
package com.dorrerix.footprint.ui.play

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

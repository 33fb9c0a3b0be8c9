/*
 * Hands out the activity's default ViewModel factory as a function, read on each call rather than
 * at construction.
 */
package com.dorrerix.footprint.ui.share

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ShareDefaultViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
         activity.defaultViewModelProviderFactory
}

/*
 * Gives the activity's own ViewModelStore through a function, scoping stored ViewModels to that
 * activity.
 */
package com.dorrerix.footprint.ui.share

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ShareViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

/*
 * Hands out the activity's ViewModelStore through a function object, fetched on each call.
 */
package com.dorrerix.footprint.ui.play

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

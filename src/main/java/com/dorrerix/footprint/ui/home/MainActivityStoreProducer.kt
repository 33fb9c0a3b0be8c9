package com.dorrerix.footprint.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// ViewModel 存储：ComponentActivity.viewModelStore
internal fun mainActivityStoreProducer(activity: ComponentActivity): (() -> ViewModelStore) = {
    activity.viewModelStore
}

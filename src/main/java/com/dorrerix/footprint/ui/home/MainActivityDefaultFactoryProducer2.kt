package com.dorrerix.footprint.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// ViewModelProvider.Factory 工厂：ComponentActivity.defaultViewModelProviderFactory
internal fun mainActivityDefaultFactoryProducer2(activity: ComponentActivity): (() -> ViewModelProvider.Factory) = {
    activity.defaultViewModelProviderFactory
}

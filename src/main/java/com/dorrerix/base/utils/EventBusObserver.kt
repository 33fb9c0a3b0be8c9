package com.dorrerix.base.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/**
 * Registers its lifecycle owner with EventBus while it is created.
 */
class EventBusObserver : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        if (!EventBus.getDefault().isRegistered(owner)) EventBus.getDefault().register(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(owner)
    }
}

package com.dorrerix.sdk.common

import timber.log.Timber

internal object HasRouterUtil : () -> Boolean {

    /**
     * Returns true only when com.dorrerix.router.RouterPush can be loaded. Class.forName also
     * initialises that class.
     */
    override fun invoke(): Boolean {
        return try {
            Class.forName("com.dorrerix.router.RouterPush")
            Timber.d("network push use PushUtil")
            true
        } catch (e: ClassNotFoundException) {
            Timber.d("network push use RouterPush")
            false
        }
    }

}

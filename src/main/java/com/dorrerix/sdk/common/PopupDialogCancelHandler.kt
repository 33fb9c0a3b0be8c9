/*
 * Cancels the underlying OkHttp call when the waiting coroutine is cancelled.
 */
package com.dorrerix.sdk.common

import okhttp3.Call

class PopupDialogCancelHandler(private val call: Call) : Function1<Throwable?, Unit> {

    override fun invoke(it: Throwable?) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}

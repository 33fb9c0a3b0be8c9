/*
 * Cancels the wrapped OkHttp call when invoked with any throwable, ignoring the throwable itself.
 */
package com.dorrerix.sdk.common.captha

import okhttp3.Call

class CaptchaCallCanceller(private val call: Call) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The check skips calling cancel again on an already cancelled call.
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}

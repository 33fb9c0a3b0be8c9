/*
 * Cancels the wrapped OkHttp call on any throwable; the throwable's contents are unused.
 */
package com.dorrerix.sdk.common.captha

import okhttp3.Call

class CaptchaVerifyCanceller(private val call: Call) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}

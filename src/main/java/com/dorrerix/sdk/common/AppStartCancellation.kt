/*
 * Cancels the wrapped OkHttp call when invoked, unless already canceled; the cause is ignored.
 */
package com.dorrerix.sdk.common

import okhttp3.Call

class AppStartCancellation(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}

/*
 * Cancels the wrapped OkHttp call whenever invoked, unless it is already canceled; the throwable
 * is ignored.
 */
package com.dorrerix.sdk.common

import okhttp3.Call

class UploadBaseValueOnWarmCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}

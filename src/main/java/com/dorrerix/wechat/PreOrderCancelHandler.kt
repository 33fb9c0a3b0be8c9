/*
 * Cancels the wrapped OkHttp call when invoked, unless it is already cancelled.
 */
package com.dorrerix.wechat

import okhttp3.Call

class PreOrderCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(thr: Throwable?) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}

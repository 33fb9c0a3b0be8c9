/*
 * Cancels the wrapped OkHttp call when invoked, unless it is already canceled; the throwable
 * argument is unused.
 */
package com.dorrerix.wechat

import okhttp3.Call

class OrderOnCancel(private val call: Call): (Throwable?)->Unit {
    override fun invoke(it: Throwable?) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}

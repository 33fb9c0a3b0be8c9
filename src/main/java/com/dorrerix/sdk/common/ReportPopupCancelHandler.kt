package com.dorrerix.sdk.common

import okhttp3.Call

/**
 * Cancels the HTTP call when the waiting coroutine is cancelled.
 */
class ReportPopupCancelHandler(private val call: Call) :
    Function1<Throwable?, Unit> {

    /**
     * The cause is ignored; an already cancelled call is left alone.
     */
    override fun invoke(cause: Throwable?) {
        if (call.isCanceled().not())
            call.cancel()
    }
}

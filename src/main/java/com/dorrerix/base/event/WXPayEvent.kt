/*
 * Carries a payment result code and message. isSuccess holds only when errCode is 0, so a null
 * code counts as failure, and success() builds the success case.
 */
package com.dorrerix.base.event

data class WXPayEvent(val errCode: Int?, val errStr: String?) {
    val isSuccess: Boolean
        get() = errCode == 0

    companion object {
        fun success(): WXPayEvent {
            return WXPayEvent(0, "")
        }
    }
}

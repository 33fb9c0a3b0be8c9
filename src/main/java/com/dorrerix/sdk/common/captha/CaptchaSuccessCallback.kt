/*
 * Callback taking a String that discards each value it receives.
 */
package com.dorrerix.sdk.common.captha

internal object CaptchaSuccessCallback : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}

/*
 * Per-request options NetworkCall reads: error toasts, encryption, and the secured request id.
 */
package com.dorrerix.network.call

class NetworkCallExtra(
    val showToast: Boolean = true,
    val security: Boolean = false,
    var requestId: String = ""
)

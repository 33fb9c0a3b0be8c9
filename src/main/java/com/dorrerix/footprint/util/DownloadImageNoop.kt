/*
 * Shared callback that does nothing, for callers needing a () -> Unit.
 */
package com.dorrerix.footprint.util

internal object DownloadImageNoop : () -> Unit {
    override fun invoke() {

    }
}

/*
 * Error handler that clears the activity's loading flag and ignores the throwable.
 */
package com.dorrerix.footprint.ui.share

internal class LoadingResetAction(
    private val activity: ShareActivity,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        activity.loading = false
    }
}

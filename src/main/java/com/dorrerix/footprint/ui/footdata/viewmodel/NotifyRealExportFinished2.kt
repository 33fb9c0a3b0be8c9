/*
 * Suspending helper that calls onFinish once and does nothing else.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

suspend fun notifyRealExportFinished2(onFinish: () -> Unit) {
    onFinish()
}

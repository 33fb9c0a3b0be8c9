/*
 * Suspending wrapper that does nothing but invoke onFinish once.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

suspend fun notifyRealExportByTimeFinished(onFinish: () -> Unit) {
    onFinish()
}

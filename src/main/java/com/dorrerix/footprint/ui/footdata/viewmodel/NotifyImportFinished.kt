/*
 * Runs the given finish callback on the calling thread.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

private fun notifyImportFinished(onFinish: () -> Unit) {
    onFinish.invoke()
}

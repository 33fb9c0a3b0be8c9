/*
 * Zero-argument callback that hands the buffered list to onFinish, with true as the flag marking
 * the last batch.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

class RealImportFinishHandler(
    private val onFinish: (MutableList<Any>, Boolean) -> Unit,
    private val list: MutableList<Any>,
) :
    () -> Unit {
    override fun invoke() {
        onFinish(list, true)
    }
}

/*
 * Function object that passes each import error message unchanged to onError.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

class RealImportErrorHandler(
    private val onError: (String) -> Unit,
) :
    (String) -> Unit {
    override fun invoke(it: String) {
        onError(it)
    }
}

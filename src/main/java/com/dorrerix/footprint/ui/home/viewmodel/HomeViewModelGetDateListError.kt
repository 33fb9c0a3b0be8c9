/*
 * Throwable handler that only logs the error message under the Gettab tag and rethrows nothing.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import timber.log.Timber

internal object HomeViewModelGetDateListError : (Throwable) -> Unit {
	override fun invoke(it: Throwable) {
		Timber.tag("Gettab").d("error ${it.message}")
	}
}

/*
 * Callback that forwards each home ad response unchanged to the finish function supplied at
 * construction.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.dorrerix.footprint.entity.HomeADResponse

internal class HomeADResultHandler(
	private val finish: (HomeADResponse) -> Unit,
) : (HomeADResponse) -> Unit {
	override fun invoke(entity: HomeADResponse) {
		finish(entity)
	}
}

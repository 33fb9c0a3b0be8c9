/*
 * Delegates entirely to the model's getUsedSportTypes and ignores any returned value.
 */
package com.dorrerix.footprint.ui.home.viewmodel

fun loadUsedSportTypes(model: HomeViewModel) {
    model.getUsedSportTypes()
}

/*
 * Asks the model to sum the mileage for the given sport type; a null type does nothing.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.storage.entity.SportsTypeEntity

suspend fun selectSportsTypeMileage(selectSportsType: SportsTypeEntity?, model: HomeViewModel) {
    selectSportsType?.let {
        model.getSumMileage(selectSportsType)
    }
}

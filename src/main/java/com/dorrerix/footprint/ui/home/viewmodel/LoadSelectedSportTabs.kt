/*
 * Fetches the selected sport types and publishes them through postValue, so callers may run off
 * the main thread.
 */
package com.dorrerix.footprint.ui.home.viewmodel

suspend fun loadSelectedSportTabs(model: HomeViewModel) {
    model._selectedSportsTabs.postValue(model.repository.getSelectedSportTypes())
}

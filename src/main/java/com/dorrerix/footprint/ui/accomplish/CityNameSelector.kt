/*
 * Maps a city entity to its name wherever a selector function is expected.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.ui.accomplish.viewmodel.CityDataEntity

private object CityNameSelector: (CityDataEntity) -> String {
    override fun invoke(it: CityDataEntity): String {
        return it.name
    }
}

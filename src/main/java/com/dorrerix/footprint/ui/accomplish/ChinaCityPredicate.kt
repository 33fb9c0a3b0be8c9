/*
 * Accepts a city entity only when its countryID equals "CHN" exactly.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.ui.accomplish.viewmodel.CityDataEntity

private object ChinaCityPredicate: (CityDataEntity) -> Boolean {
    override fun invoke(it: CityDataEntity): Boolean {
        return it.countryID == "CHN"
    }
}

package com.dorrerix.footprint.ui.address

class IPredictHomeAndCompanyGeoService {

    init {
        // calculateJson is native, so this library must be loaded before the first call. Loading
        // it again does nothing.
        System.loadLibrary("footprint")
    }

    external fun calculateJson(
        calculateRequest: String?
    ):String?

}

package com.dorrerix.footprint.network

import com.dorrerix.footprint.entity.HomeADResponse
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkResult

/**
 * Ads shown inside the app.
 */
class ADApi {

    /**
     * The banner on the home screen.
     */
    suspend fun getHomeAD(): NetworkResult<HomeADResponse> {
        return Network.getResult("/ad/home", showToast = false)
    }
}

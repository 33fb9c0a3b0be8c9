package com.dorrerix.lglocation.network

import com.dorrerix.network.Network
import com.dorrerix.network.NetworkResult

object MapPresenter {
    /**
     * 定位的公共配置：sdkList 为按优先级排列的定位供应商
     */
    suspend fun getConfig(): NetworkResult<LocationConfigResult> =
        Network.getResult("${Network.url}/rest/config/common", showToast = false)
}

/*
 * A singleton failure callback for the cloud catalogue request that logs the network error's
 * message, passing true as the log call's second argument.
 */
package com.calraro.storage.cloudstorage

import com.dorrerix.base.network.NetworkError
import com.dorrerix.log.DorrerixLog

internal object GetCloudListFailure : (NetworkError) -> Unit {

    override fun invoke(param: NetworkError) {
        DorrerixLog.log("getCloudCatalogue获取云端同步日期列表失败--------------------${param.message}", true)
    }
}

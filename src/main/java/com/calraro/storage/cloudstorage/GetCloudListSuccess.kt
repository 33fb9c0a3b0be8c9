/*
 * A success callback for the cloud catalogue request. It logs the received list and writes it into
 * a shared Ref.ObjectRef, so the code holding that reference can read the result after the
 * callback runs.
 */
package com.calraro.storage.cloudstorage

import com.calraro.storage.entity.CloudCatalogue
import com.dorrerix.log.DorrerixLog
import kotlin.jvm.internal.Ref

internal class GetCloudListSuccess internal constructor(private val result: Ref.ObjectRef<List<CloudCatalogue>>) :
    (List<CloudCatalogue>) -> Unit {

    override operator fun invoke(param: List<CloudCatalogue>) {
        DorrerixLog.log("getCloudCatalogue获取云端同步日期列表成功--------------------$param", true)
        result.element = param
    }
}

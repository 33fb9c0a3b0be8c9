/*
 * A callback that ignores its Boolean argument and records curUUID under month in
 * BaseValueStorage.operationMap. It overwrites any earlier entry for that month.
 */
package com.calraro.storage.cloudstorage

import com.calraro.storage.BaseValueStorage

internal class UploadOperationRecorder internal constructor(
    private val month: String,
    private val curUUID: String
) : (Boolean) -> Unit {

    override operator fun invoke(param: Boolean) {
        val temp: MutableMap<String, String> = BaseValueStorage.operationMap
        temp[month] = curUUID
        // Assigning the map back hands the updated contents to the property setter.
        BaseValueStorage.operationMap = temp
    }
}

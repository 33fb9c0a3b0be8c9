/*
 * Exposes persisted flags, a counter, a timestamp and a string map as plain properties backed by
 * BaseValue. Each getter reads under a fixed key with a default for the unset case, and each
 * setter saves straight back, so no value is cached here. The map is the only property stored as
 * JSON through moshi; the rest go through BaseValue's typed get and save.
 */
package com.calraro.storage

import com.dorrerix.base.BaseValue
import com.dorrerix.lglocation.extension.moshi

object BaseValueStorage {
    /**
     * Reads 0 until something has been saved.
     */
    var lastAsyncTimeStamp: Long
        get() = BaseValue.get(KEY_LAST_ASYNC_TIME_STAMP, 0L)
        set(value) {
            BaseValue.save(KEY_LAST_ASYNC_TIME_STAMP, value)
        }

    var operationMap: MutableMap<String, String>
        get(){
            // If nothing has been stored yet, the empty default is returned and the getter hands
            // back an empty map without touching moshi.
            val jsonStr = BaseValue.get(KEY_OPERATION_MAP, "")
            if (jsonStr.isEmpty()) return HashMap()
            // Unparseable or null JSON also falls back to an empty map. The result is a fresh
            // mutable copy, so editing it changes nothing stored until the whole map is assigned
            // back through the setter.
            return runCatching { moshi.adapter<Map<String,String>>(Map::class.java).fromJson(jsonStr) }
                .getOrNull()?.toMutableMap()?: mutableMapOf()

        }
        set(value){
            // If serialization throws, an empty string is saved, which the getter then reads back
            // as an empty map.
            val json = runCatching { moshi.adapter<Map<String, String>>(Map::class.java).toJson(value.toMap()) }
                .getOrDefault("")
            BaseValue.save(KEY_OPERATION_MAP, json)
        }

    // 读取到第几个临时文件了
    var lastReadTempFileIndex: Int
        get() = BaseValue.get(KEY_LAST_READ_TEMP_FILE_INDEX, 0)
        set(value) {
            BaseValue.save(KEY_LAST_READ_TEMP_FILE_INDEX, value)
        }

    var devNameAndGroTimeFinishUpd: Boolean
        get() = BaseValue.get(KEY_DEV_NAME_AND_GRO_TIME_FINISH_UPD, false)
        set(value) {
            BaseValue.save(KEY_DEV_NAME_AND_GRO_TIME_FINISH_UPD, value)
        }

    var tabDateUpdate: Boolean
        get() = BaseValue.get(KEY_TAB_DATE_UPDATE, false)
        set(value) {
            BaseValue.save(KEY_TAB_DATE_UPDATE, value)
        }

    // 是否更新过运动结构
    var updateSportStruct: Boolean
        get() = BaseValue.get(KEY_UPDATE_SPORT_STRUCT, false)
        set(value) {
            BaseValue.save(KEY_UPDATE_SPORT_STRUCT, value)
        }

    var isUploadCloudTripInfo: Boolean
        get() = BaseValue.get(KEY_IS_UPLOAD_CLOUD_TRIP_INFO, false)
        set(value) {
            BaseValue.save(KEY_IS_UPLOAD_CLOUD_TRIP_INFO, value)
        }

    // 是否完成了云盘同步
    var isCompleteCloudStorage: Boolean
        get() = BaseValue.get(KEY_IS_COMPLETE_CLOUD_STORAGE, false)
        set(value) {
            BaseValue.save(KEY_IS_COMPLETE_CLOUD_STORAGE, value)
        }

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unreachable.
     */
    private const val KEY_LAST_ASYNC_TIME_STAMP = "lastAsyncTimeStamp"
    private const val KEY_LAST_READ_TEMP_FILE_INDEX = "lastReadTempFileIndex"
    private const val KEY_DEV_NAME_AND_GRO_TIME_FINISH_UPD = "devNameAndGroTimeFinishUpd"
    private const val KEY_TAB_DATE_UPDATE = "tabDateUpdate"
    private const val KEY_IS_UPLOAD_CLOUD_TRIP_INFO = "isUploadCloudTripInfo"
    private const val KEY_IS_COMPLETE_CLOUD_STORAGE = "isCompleteCloudStorage"
    private const val KEY_OPERATION_MAP = "operationMap"
    private const val KEY_UPDATE_SPORT_STRUCT = "updateSportStruct"
}

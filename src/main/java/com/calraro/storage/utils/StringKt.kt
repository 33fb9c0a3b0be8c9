/*
 * Parses JSON text with Gson into a CloudStorageEntity; any missing or mistyped field, or invalid
 * JSON, is caught and gives null.
 */
package com.calraro.storage.utils

import com.calraro.storage.entity.CloudStorageEntity
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * 转Entity
 */
fun String.toCloudStorageEntity(): CloudStorageEntity? {
    try {
        val jsonObject = Gson().fromJson(this, JsonObject::class.java)
        // An array log is kept as its raw JSON text, any other value is read as a string.
        val logData = if(jsonObject.get("log").isJsonArray){
            jsonObject.get("log").toString()
        }else {
            jsonObject.get("log").asString
        }
        return CloudStorageEntity(
            jsonObject.get("type").asInt,
            jsonObject.get("operation").asInt,
            jsonObject.get("operationTime").asLong,
            jsonObject.get("version").asString,
            logData
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

package com.dorrerix.network

import org.json.JSONException
import org.json.JSONObject

/**
 * Whether the string parses as one JSON object.
 */
fun String.isJSONObject(): Boolean {
    return try {
        JSONObject(this)
        true
    } catch (e: JSONException) {
        false
    }
}

@JvmName("isJSONObjectText")
fun isJSONObject(content: String): Boolean = content.isJSONObject()

val String.isJSONObject: Boolean
    @JvmName("isJSONObjectValue") get() = isJSONObject()

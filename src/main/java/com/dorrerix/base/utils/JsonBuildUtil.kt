/*
 * Builders for org.json values: buildJSON fills a new object through a lambda, while appendArray
 * and buildJSONArray turn each list item, in order, into a new JSONObject filled by
 * builderAction(obj, item); an empty list gives an empty array.
 */
package com.dorrerix.base.utils

import org.json.JSONArray
import org.json.JSONObject

fun buildJSON(builderAction: (JSONObject) -> Unit): JSONObject {
    return JSONObject().apply(builderAction)
}

fun <T> JSONObject.appendArray(key: String, list: List<T>, builderAction: (JSONObject, T) -> Unit) {
    put(key, JSONArray().apply { list.forEach {
        put(JSONObject().apply {
            builderAction(this, it)
        })
    } })
}

fun <T> buildJSONArray(list: List<T>, builderAction: (JSONObject, T) -> Unit): JSONArray {
    return JSONArray().apply {
        list.forEach {
            put(JSONObject().apply {
                builderAction(this, it)
            })
        }
    }
}

/*
 * Builds an OkHttp POST with a JSON body to realUrl after checking that Network has a base URL.
 * With extra.security the whole params map is serialized by Moshi, encrypted by SecurityUtil and
 * sent with the qz-request-id header. Otherwise the entries are copied into an org.json object.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.network.call

import com.dorrerix.base.utils.MoshiUtil
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import com.dorrerix.security.SecurityUtil
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class PostNetworkCall(callParams: NetworkCallParams) : NetworkCall(callParams) {

    override fun newCall(): Call {
        if (Network.baseUrl.isEmpty()) {
            throw NetworkException("network 还没有初始化成功")
        }

        val jsonStr = if (extra.security) {
            val src = MoshiUtil.create().adapter(Map::class.java).toJson(params)
            SecurityUtil.encryptString(src)
        } else {
            val jsonObject = JSONObject()

            // Null values are skipped, so the key is absent rather than sent as JSON null.
            params.forEach { (key, value) ->
                if (value == null) {
                    return@forEach
                }

                // Lists are copied into a JSONArray element by element; every other value goes to
                // JSONObject.put as it is.
                if (value is List<*>) {
                    val jsonArray = JSONArray()
                    value.forEach {
                        jsonArray.put(it)
                    }
                    jsonObject.put(key, jsonArray)
                } else {
                    jsonObject.put(key, value)
                }
            }

            jsonObject.toString()
        }

        // The encrypted string is sent under the same application/json type, and OkHttp encodes
        // the text as UTF-8 because no charset is given.
        val body = RequestBody.create(
            MediaType.parse("application/json"), jsonStr
        )

        val request = Request.Builder().apply {
            url(realUrl).post(body)

            if (extra.security) {
                header("qz-request-id", extra.requestId)
            }
        }.build()

        return client.newCall(request)
    }

}

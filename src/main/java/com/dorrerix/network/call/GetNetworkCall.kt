/*
 * Builds an OkHttp GET call: it requires Network to have a base URL, parses realUrl, appends each
 * params entry as a query parameter, and adds the qz-request-id header when extra.security is set.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.network.call

import com.dorrerix.network.Network
import com.dorrerix.network.NetworkException
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.Request

class GetNetworkCall(callParams: NetworkCallParams) : NetworkCall(callParams) {

    override fun newCall(): Call {
        if (Network.baseUrl.isEmpty()) {
            throw NetworkException("network 还没有初始化成功")
        }

        val httpUrl = HttpUrl.parse(realUrl)

        if (httpUrl == null) {
            throw NetworkException("url 错误")
        }

        val urlBuilder = httpUrl.newBuilder()
        params.forEach {
            // String interpolation turns a null value into the text "null" rather than dropping
            // the key.
            urlBuilder.addQueryParameter(it.key, "${it.value}")
        }

        val request = Request.Builder().apply {
            url(urlBuilder.build()) // not use realUrl
            if (extra.security) {
                header("qz-request-id", extra.requestId)
            }
        }.build()

        return client.newCall(request)
    }

}

/*
 * Lets each request go through the chain first, then reports its method, url, request body text
 * and response code through the supplied log function. Requests to the session endpoint under
 * Network.baseUrl are passed back without logging.
 */
package com.dorrerix.network

import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

internal class LogInterceptor(val log: (String) -> Unit) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val url = request.url
        if (url.toString() == "${Network.baseUrl}/base/client/session") {
            return response
        }

        val urlInfo = "method: ${request.method} url: $url"
        val requestBody = request.body
        val charset = Charset.forName("UTF-8")
        if (requestBody == null) {
            log("request $urlInfo")
        } else {
            // The request body is copied into a scratch buffer and read as UTF-8 text after the
            // call has already been made.
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val requestJsonBody = buffer.readString(charset)
            log("request $urlInfo requestBody: $requestJsonBody")
        }

        log("response $urlInfo responseCode: ${response.code}")
        return response
    }
}

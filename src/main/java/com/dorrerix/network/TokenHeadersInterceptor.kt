/*
 * OkHttp interceptor that rebuilds each outgoing request with headers read from BaseValue and
 * LanguageUtils. The values are read again on every call, so a change of token or language applies
 * to the next request.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.dorrerix.network

import android.os.Build
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.LanguageUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's common headers to every request, plus device details on login requests.
 */
class TokenHeadersInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val appName = BaseValue.appName
        val channel = BaseValue.channel
        val version = BaseValue.version
        val deviceId = BaseValue.deviceId
        // header() replaces any existing value of the same name instead of adding a second one.
        val builder = request.newBuilder().header("Content-STATUS", "application/json").apply {
            header("qz-token", BaseValue.token)
            header("qz-package", "${appName}_android:${channel}:${version}")
            header("qz-client", "${deviceId}_${appName}_android")
            header("qz-lang", LanguageUtils.getQZLang())
            header("qz-tz", BaseValue.timeZone)
            // Matches "login" anywhere in the full URL string, query included, so any such URL
            // also gets the device headers.
            if (request.url().toString().contains("login")) {
                header("qz-os", Build.DEVICE + "_" + Build.VERSION.SDK_INT)
                header("qz-dm", Build.MODEL)
                header("qz-device-name", Build.BRAND)
                header("qz-device-type", BaseValue.getDeviceType().toString())
            }
        }

        // The rebuilt request keeps the original method and body; only its headers differ.
        return chain.proceed(builder.method(request.method(), request.body()).build())
    }
}

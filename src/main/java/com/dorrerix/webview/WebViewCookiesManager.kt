/*
 * Writes five identity cookies (token, package, client, language and time zone) into the WebView
 * CookieManager, but only for URLs whose host is one of five domains or a subdomain of one.
 * syncCookies is the single entry point. isCorrectHost gates the call, and then setCookies reads
 * each value from BaseValue. getEreaName maps the URL to a dot-prefixed domain, which is both the
 * target passed to setCookie and the token cookie's domain attribute.
 */
package com.dorrerix.webview

import android.webkit.CookieManager
import com.dorrerix.base.BaseValue
import java.net.MalformedURLException
import java.net.URL

/**
 * Webview 同步Cookie
 */
object WebViewCookiesManager {

    fun syncCookies(url: String) {
        if (isCorrectHost(url)) {
            setCookies(url)
        }
    }

    /**
     * 设置cookie
     */
    private fun setCookies(url: String) {
        val appName = BaseValue.getAppName()
        val token = BaseValue.getToken()
        val deviceId: String = BaseValue.get("key_device_id", "")
        val version: String = BaseValue.get("key_version", "")
        val channel: String = BaseValue.get("key_channel", "")
        val host = getEreaName(url)
        // Only the token cookie carries a domain attribute; the other four carry only path=/.
        val cookieToken = "qz-token=$token;path=/;domain=$host"
        val cookiePackage = "qz-package=${appName}_android:$channel:$version;path=/"
        val cookieClient = "qz-client=${deviceId}_${appName}_android;path=/"
        val cookieLang = "qz-lang=${BaseValue.get("key_language", "")};path=/"
        val cookieTimeZone = "qz-tz=${BaseValue.get("key_time_zone", "")};path=/"

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(host, cookieToken)
        cookieManager.setCookie(host, cookiePackage)
        cookieManager.setCookie(host, cookieClient)
        cookieManager.setCookie(host, cookieLang)
        cookieManager.setCookie(host, cookieTimeZone)
    }

    private fun getEreaName(urlStr: String): String? {
        try {
            val url = URL(urlStr)
            val host = url.host
            // Uses contains rather than the suffix test in confirmHost, and the first branch that
            // matches wins.
            return when {
                host.contains("site-a.example") -> ".site-a.example"
                host.contains("site-b.example") -> ".site-b.example"
                host.contains("site-c.example") -> ".site-c.example"
                host.contains("site-d.example") -> ".site-d.example"
                host.contains("site-e.example") -> ".site-e.example"
                else -> null
            }
        } catch (e: Exception) {
        }
        // Reached when the URL cannot be parsed or no domain matches.
        return null
    }

    private fun isCorrectHost(urlStr: String): Boolean {
        var value = false
        try {
            val url = URL(urlStr)
            val host = url.host
            value =
                confirmHost(host, "site-a.example") ||
                        confirmHost(host, "site-b.example") ||
                        confirmHost(host, "site-c.example") ||
                        confirmHost(host, "site-d.example") ||
                        confirmHost(host, "site-e.example")
        } catch (e: MalformedURLException) {
            // A malformed URL leaves value false, so no cookies are written.
            e.printStackTrace()
        }
        return value
    }

    private fun confirmHost(
        host: String,
        myHost: String,
    ): Boolean {
        // Matches the domain itself or any subdomain: "m.site-a.example" passes, but
        // "xsite-a.example" does not.
        return host.endsWith(".$myHost") || host == myHost
    }
}

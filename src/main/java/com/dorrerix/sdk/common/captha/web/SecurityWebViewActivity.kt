/*
 * Shows a captcha page in a WebView, loading the URL passed in the EXTRA_WEB_VIEW_URL intent
 * extra. Before the page loads, a URL whose host is one of the two allowed domains, or a subdomain
 * of one, gets session cookies built from BaseValue fields. Bridge-scheme navigations are caught
 * and passed to the web view's bridge instead of being loaded. The page's verifyCaptcha handler
 * sends any returned ticket to CaptchaUtil.captchaSuccess and then closes the activity.
 */
package com.dorrerix.sdk.common.captha.web

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorrerix.base.BaseValue
import com.dorrerix.sdk.common.captha.CaptchaUtil
import com.dorrerix.sdk.common.databinding.ActivitySecurityWebviewBinding
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONObject

class SecurityWebViewActivity: Activity() {

    private lateinit var binding: ActivitySecurityWebviewBinding
    /**
     * Read once, on first access. A missing extra becomes an empty string, which makes URL parsing
     * in isCorrectHost fail, so no cookies are set.
     */
    private val mUrl by lazy {
        intent.getStringExtra(EXTRA_WEB_VIEW_URL) ?: ""
    }

    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecurityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val settings = binding.webView.settings
        settings.textZoom = 100
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.builtInZoomControls = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {

                // Bridge scheme URLs are handled by the web view bridge instead of being loaded.
                return if (url.startsWith("wvjbscheme")) {
                    // The marker picks the action: the loaded notice injects the bridge script and
                    // the queue notice flushes pending messages. Any other bridge URL is still
                    // swallowed.
                    if (url.indexOf("__BRIDGE_LOADED__") > 0) {
                        binding.webView.injectJavascriptFile();
                    } else if (url.indexOf("__WVJB_QUEUE_MESSAGE__") > 0) {
                        binding.webView.flushMessageQueue()
                    }
                    true
                } else {
                    false
                }
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Titles starting with http, such as a bare URL, are skipped, so the header keeps
                // its current text.
                if(!title.startsWith("http")){
                    binding.tvTitle.text = title
                }
            }
        }
        // Cookies are written before loadUrl so that the first request already carries them. Hosts
        // outside the allowed domains get none.
        if (isCorrectHost(mUrl)) {
            synCookies(mUrl)
        }
        if (mUrl.isEmpty()) {
            finish()
        }
        binding.webView.loadUrl(mUrl)
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.webView.registerHandler("verifyCaptcha") { data, bridgeResponseCallback ->
            Log.d("verifyCaptcha", "data :$data");
            // The cast expects the bridge to deliver a JSONObject. If the ticket is missing or
            // JSON null, the success callback is skipped, but the activity still finishes.
            val verifyData = data as JSONObject
            if (!verifyData.isNull("ticket")) {
                CaptchaUtil.captchaSuccess.invoke(verifyData.getString("ticket"))
            }
            finish()
        }
    }

    /**
     * Returns false both for unparseable URLs and for foreign hosts, so a bad extra only skips the
     * cookie setup.
     */
    private fun isCorrectHost(urlStr: String): Boolean {
        var bool = false
        try {
            val url = URL(urlStr)
            val host = url.host
            if (confirmHost(host, "company-a.example") || confirmHost(
                    host,
                    "company-b.example"
                )
            ) {
                bool = true
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return bool
    }

    private fun confirmHost(host: String, myHost: String): Boolean {
        // Matches the domain itself or any subdomain. The leading dot blocks look-alike hosts:
        // with myHost "a.b", the host "x.a.b" passes but "xa.b" fails.
        return host.endsWith(".$myHost") || host == myHost
    }

    private fun synCookies(url: String) {
        val token = BaseValue.token
        val channel = BaseValue.channel
        val version = BaseValue.version
        val deviceId = BaseValue.deviceId
        val applicationName = BaseValue.appName
        val erea = getEreaName(url)
        val tokenCookie = "qz-token=$token;path=/;domain=$erea"
        // With appName "app", channel "c" and version "1.0", the value is app_android:c:1.0.
        val infoCookie = "qz-package=${applicationName}_android:$channel:$version;path=/"
        val clientCookie = "qz-client=" + deviceId + "_" + applicationName + "_android;path=/"
        // An empty domain means the host is not under the first allowed domain. In that case no
        // cookies are set, even though isCorrectHost accepted the second domain.
        if (erea.isNotEmpty()) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setCookie(erea, tokenCookie)
            cookieManager.setCookie(erea, infoCookie)
            cookieManager.setCookie(erea, clientCookie)
        }
    }

    /**
     * Parse failures are swallowed and return the empty string, which synCookies treats as having
     * no cookie domain.
     */
    private fun getEreaName(urlStr: String): String {
        var erea = ""
        try {
            val url = URL(urlStr)
            val host = url.host
            if (host.contains("company-a.example")) {
                erea = ".company-a.example"
            }
        } catch (e: Exception) {
        }
        return erea
    }
}

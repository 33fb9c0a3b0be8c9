/*
 * Drives a web page screen for a host activity. It sets the layout, wires the title bar, loads the
 * URL through WebViewManager, and routes back presses through page history before closing. A
 * custom WebChromeClient can be set to receive page titles and file-chooser requests. onCreate
 * must run before clickBack or any back press, since mWebView is assigned there. Subclasses can
 * override exit, permission handling and extra web view settings.
 */
package com.dorrerix.webview

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.dorrerix.base.BaseColor

abstract class WebViewActivityManager(private val activity: AppCompatActivity) : WebViewCallback {

    private lateinit var mWebView: WVJBWebView
    private var mProgressBar: ProgressBar? = null
    private var customWebChromeClient: WebChromeClient? = null
    /**
     * Intent extra key that goWebView uses to pass a URL to a new instance of the same activity.
     */
    private var mExtraWebUrlKey: String = ""

    override fun choosePhotoOnlyAlbum(): Boolean {
        return super.choosePhotoOnlyAlbum()
    }

    private var tvCancel: TextView? = null
    private var ivBack: ImageView? = null
    private var mTitleView: TextView? = null
    private val webViewManager: WebViewManager by lazy {
        WebViewManager(activity, activity, activity, this)
    }

    fun onCreate(
        extraKey: String,
        url: String,
        layoutId: Int = R.layout.activity_webview,
    ) {
        mExtraWebUrlKey = extraKey
        activity.setContentView(layoutId)
        // Title bar views are looked up only for the default layout; with another layout they stay
        // null and the null-safe calls skip them.
        if (layoutId ==R.layout.activity_webview) {
            tvCancel = activity.findViewById(R.id.cancel)
            ivBack = activity.findViewById(R.id.back)
            mTitleView = activity.findViewById(R.id.title)
            mProgressBar = activity.findViewById(R.id.progress_bar)
            initClick()
        }
        // Any layout passed in must still contain a view with id web_view.
        mWebView = activity.findViewById(R.id.web_view)
        if (TextUtils.isEmpty(url)) {
            activity.finish()
        }
        webViewManager.init(mWebView, url)
        setWebviewSetting(mWebView)
        mWebView.webChromeClient = MyWebChromeClient()
        activity.onBackPressedDispatcher.addCallback(
            activity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Goes back in page history first and closes the activity only when there is
                    // no history left.
                    if (mWebView.canGoBack()) mWebView.goBack() else activity.finish()
                }
            }
        )
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String) {
            super.onReceivedTitle(view, title)
            // Titles starting with "http" are dropped, and in that case the custom client is not
            // told either.
            if (!title.startsWith("http")) { //标题不是链接时才显示
                mTitleView?.text = title
                customWebChromeClient?.onReceivedTitle(view, title)
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // At 100 the bar is hidden; any other value shows it and sets its progress, so 40
            // shows the bar at 40.
            if (newProgress == 100) {
                mProgressBar?.visibility = View.GONE
            } else {
                if (mProgressBar != null) {
                    mProgressBar?.visibility = View.VISIBLE
                }
                mProgressBar?.progress  =(newProgress)
            }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Without a custom client the callback receives null right away, so the page is not
            // left waiting; true is returned in both cases.
            customWebChromeClient?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                ?: filePathCallback?.onReceiveValue(null)
            return true
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            this@WebViewActivityManager.onPermissionRequest(request)
        }

    }

    open fun onPermissionRequest(request: PermissionRequest) {
        // Every request is denied unless a subclass overrides this.
        request.deny()
    }

    private fun initClick() {
        tvCancel?.setOnClickListener { exit() }
        tvCancel?.setTextColor(BaseColor.colorAccent)
        ivBack?.setOnClickListener { clickBack() }
    }

    fun clickBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            exit()
        }
    }

    open fun exit() {
        activity.finish()
    }

    fun setCustomWebChromeClient(customWebChromeClient: WebChromeClient) {
        this.customWebChromeClient = customWebChromeClient
    }

    override fun goWebView(url: String) {
        // Opens a new copy of the same activity class with the URL stored under mExtraWebUrlKey.
        val intent = Intent(activity, activity.javaClass)
        intent.putExtra(mExtraWebUrlKey, url)
        activity.startActivity(intent)
    }

    /**
     * Called after WebViewManager.init, so settings applied here are layered on top of that setup.
     */
    open fun setWebviewSetting(webview: WebView){

    }
}

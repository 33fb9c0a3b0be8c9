/*
 * Hosts a bridged web page inside a fragment activity and connects its JavaScript bridge handlers
 * to native actions: navigation, sharing, payment, profile refresh, logout, photo upload and store
 * jumps. The constructor subscribes to the owner's lifecycle, and init must then be called once to
 * configure the view, load the page and register the handlers. Incoming URLs pass through
 * MyWebViewClient, which handles bridge signals, push routes, share links and app intents itself
 * and leaves other URLs to the WebView. The share and pay handlers keep their bridge callback in a
 * field, so native code can answer later through callBackShare and callbackPayResult.
 */
package com.dorrerix.webview

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope

import com.squareup.moshi.Moshi
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.MultipartHttpEntity
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.toast
import com.dorrerix.photopicker.PhotoPicker
import com.dorrerix.sdk.common.utils.jumpToMarket
import com.dorrerix.sdk.uploader.Request
import com.dorrerix.sdk.uploader.UploadFile
import com.dorrerix.sdk.uploader.UploadListener
import com.dorrerix.sdk.uploader.UploadResult
import com.dorrerix.sdk.uploader.Uploader
import com.dorrerix.webview.entity.ShareParse

import java.io.File
import java.net.URISyntaxException

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * The callback object does the host-specific work (push screens, share, pay, logout, extra
 * handlers); this class only parses bridge input and routes it.
 */
class WebViewManager(val activity: FragmentActivity, val context: Context,
                     val lifecycleOwner: LifecycleOwner, val webViewCallback: WebViewCallback) {
    /**
     * Host of this URL is the only host whose pages may drive the bridge; see the wvjbscheme
     * branch.
     */
    private var mWebUrl: String = ""
    /**
     * Last response callback from a payOrder request; each new request replaces it, and
     * callbackPayResult answers whichever one is stored.
     */
    private var mPayCallback: WVJBWebView.WVJBResponseCallback? = null
    /**
     * Last response callback from a share request, answered by callBackShare; replaced by each new
     * share request.
     */
    private var mShareCallback: WVJBWebView.WVJBResponseCallback? = null
    /**
     * Set only by init, so getWebView and the destroy observer fail if init has not run first.
     */
    private lateinit var mWebView: WVJBWebView

    init {
        // Registered before init runs; if the owner is destroyed before init, onDestroy touches
        // the unset lateinit view and throws.
        lifecycleOwner.lifecycle.addObserver(MyObserver())

    }

    fun init(webView: WVJBWebView, url: String) {
        mWebView = webView
        mWebUrl = url

        val settings = mWebView.getSettings()
        settings.textZoom = 100
        settings.useWideViewPort = true //将图片调整到适合webview的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        settings.javaScriptEnabled = true//支持js
        settings.cacheMode = WebSettings.LOAD_DEFAULT//设置可以缓存
        settings.domStorageEnabled = true//开启DOM缓存
        settings.builtInZoomControls = false //不支持缩放

        // The device manufacturer and model are appended, e.g. a default agent plus " Maker
        // Model", so the page can tell devices apart.
        val userAgent = settings.userAgentString + " " + Build.MANUFACTURER + " " + Build.MODEL
        settings.userAgentString = userAgent//设置用户代理

        mWebView.webViewClient = MyWebViewClient()

        // Cookies are synced for the start URL before loadUrl so the first request already carries
        // them.
        WebViewCookiesManager.syncCookies(mWebUrl)

        mWebView.loadUrl(mWebUrl)

        // A long press opens the save-image dialog, which itself checks that an image was hit.
        mWebView.setOnCreateContextMenuListener { _, _, _ ->
            showDownloadDialog()
        }

        // Downloads are handed to an external browser instead of being fetched in-app.
        mWebView.setDownloadListener { url, _, _, _, _ ->
            if (url != null) {
                downloadByBrowser(url)
            }
        }

        initRegisterHandler()

    }


    /**
     * Each handler name is what page scripts call through the bridge; handlers added by
     * webViewCallback come last.
     */
    private fun initRegisterHandler() {

        mWebView.registerHandler("pushTo", object : WVJBWebView.WVJBHandler {
            override fun request(v: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback?) {
                Log.e("pushTo", v.toString())
                // For a null payload Kotlin's toString gives the text "null", so loadUrlPush
                // receives a non-null string here.
                loadUrlPush(v.toString())
            }
        })

        mWebView.registerHandler("share", object : WVJBWebView.WVJBHandler {
            override fun request(v: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback?) {
                // A null payload throws here, and the callback is then not stored.
                shareParse(v!!)
                mShareCallback = wvjbResponseCallback
            }
        })

        mWebView.registerHandler("payOrder", object : WVJBWebView.WVJBHandler {
            override fun request(v: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback?) {
                // The callback is stored even when payOrder fails to parse the payload, so a later
                // callbackPayResult still answers this request.
                payOrder(v!!)
                mPayCallback = wvjbResponseCallback
            }
        })

        mWebView.registerHandler("updateUser", object : WVJBWebView.WVJBHandler {
            override fun request(v: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback?) {
                webViewCallback.updateProfile()
            }
        })

        mWebView.registerHandler("closeaccount", object : WVJBWebView.WVJBHandler {
            override fun request(v: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback?) {
                webViewCallback.loginOut()
            }
        })

        //选择图片
        mWebView.registerHandler("choosePhoto", object : WVJBWebView.WVJBHandler {
            override fun request(v: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback?) {
                // Photo selection and upload run asynchronously; the page gets its answer only
                // when the upload succeeds with a result or fails.
                choosePhoto(wvjbResponseCallback!!)
            }
        })

        mWebView.registerHandler("jumpToMarket", object : WVJBWebView.WVJBHandler {
            override fun request(v: Any?, wvjbResponseCallback: WVJBWebView.WVJBResponseCallback?) {
                // optString yields an empty package name when the key is missing.
                var packageName = JSONObject(v.toString()).optString("packageName")
                context.jumpToMarket(packageName)
            }
        })

        webViewCallback.registerHandler(mWebView)
    }

    /**
     * Routes known push URLs to native screens and opens every other URL in a new web view via the
     * callback.
     */
    private fun loadUrlPush(url: String?) {
        if (url == null) return
        if (WebViewPushWrapper.hasMatch(url)) {
            WebViewPushWrapper.push(activity, url)
        } else {
            webViewCallback.goWebView(url)
        }
    }

    fun getWebView(): WVJBWebView {
        return mWebView
    }

    /**
     * Logs page lifecycle events and decides, in shouldOverrideUrlLoading, which URLs the app
     * handles instead of the WebView.
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Timber.d("webviewlog " + url + " onPageStarted")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Timber.d("webviewlog " + url + " onPageFinished")
        }


        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            Timber.d("webviewlog " + url + " onLoadResource")
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            Timber.d("webviewlog " + url + " onPageCommitVisible")

        }

        /**
         * Returning true means the app handled the URL and the WebView does not load it; only the
         * final else returns false. For example a plain https link with no push or share match
         * reaches shouldOverrideUrlLoadingByApp, gets false and loads normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Timber.d("shouldOverrideUrlLoading url: " + url)
            val extraHeaders = HashMap<String, String>()
            if (url.contains("wx.tenpay.com")) {
                // The current page URL is sent as Referer when these URLs are reloaded; a null
                // current URL would throw here.
                extraHeaders["Referer"] = view.url!!
                mWebView.loadUrl(url, extraHeaders)
                return true
            } else if (url.startsWith("wvjbscheme")) {
                // the bridge serves the site that this screen opened, not a page followed from it to another host
                if (Uri.parse(view.url.orEmpty()).host != Uri.parse(mWebUrl).host) return true
                // Bridge signals are recognised by marker text after the scheme: one injects the
                // bridge script, the other flushes queued messages.
                if (url.indexOf("__BRIDGE_LOADED__") > 0) {
                    mWebView.injectJavascriptFile()
                } else if (url.indexOf("__WVJB_QUEUE_MESSAGE__") > 0) {
                    mWebView.flushMessageQueue()
                } else {
                    Timber.d("UnkownMessage:$url")
                }
            } else {
                if (WebViewPushWrapper.hasMatch(url)) {
                    // Push URLs open a native screen and then fall through to return true, so the
                    // WebView does not load them.
                    WebViewPushWrapper.push(context, url)
                } else if (matchShare(url)) {
                    share(url)
                    return true
                } else if (shouldOverrideUrlLoadingByApp(url)) {
                    return true
                } else {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Non-http, non-ftp URLs are turned into intents and sent to other apps; the method claims the
     * URL (true) even when no app can open it, and returns false only for http-like URLs or
     * unparseable ones.
     */
    private fun shouldOverrideUrlLoadingByApp(url: String): Boolean {
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            val intent: Intent
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                return false
            }

            // Only browsable activities may match, and clearing component and selector stops the
            // page from naming an exact target.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            // The URI grant flags are masked out so a page link cannot pass this app's URI
            // permissions to the receiver.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {

                // No installed app was able to handle the intent that
                // was created above.
            }

            return true
        }
        return false
    }

    private fun matchShare(url: String): Boolean {
        // Case-insensitive, and it matches anywhere in the URL, not only at its start.
        return Regex("qzzb://action/share", RegexOption.IGNORE_CASE).containsMatchIn(url)
    }

    private fun share(url: String) {
        val title = WebViewPushWrapper.getValue(url, "title")
        val newWapUrl = WebViewPushWrapper.getValue(url, "url")
        val imageUrl = WebViewPushWrapper.getValue(url, "imageurl")
        // contentType and shareType must be integers; a missing or non-numeric value makes
        // parseInt throw.
        val shareType1 = Integer.parseInt(WebViewPushWrapper.getValue(url, "contentType"))
        val platformId = Integer.parseInt(WebViewPushWrapper.getValue(url, "shareType"))
        val content = WebViewPushWrapper.getValue(url, "content")

        myRecommend(title, imageUrl, newWapUrl, platformId, shareType1, content)
    }

    /**
     * Shared by share links and the share bridge handler; the actual dispatch is posted to the UI
     * thread.
     */
    private fun myRecommend(title: String, imageUrl: String, newWapUrl: String, platformId: Int, shareType1: Int, content: String) {

        // Converting to a base-2 string and back yields the same value, e.g. 5 gives "101" and
        // parses back to 5, so number always equals platformId.
        val res = java.lang.Integer.toString(platformId, 2)
        val number = java.lang.Integer.parseInt(res, 2)

        activity.runOnUiThread { goShare(imageUrl, number, platformId, newWapUrl, title, shareType1, content) }
    }

    private fun goShare(bitmap: String, shareType: Int, platformId: Int, url: String, title: String, shareType1: Int, content: String) {
        // The values 1, 2, 4, 8 and 16 go straight to doShare with that same value; any other
        // value, including 0 or a combination such as 3, opens RecommendDialog instead.
        when (platformId) {
            1 ->
                webViewCallback.doShare(
                        1,
                        platformId,
                        url,
                        title,
                        content,
                        bitmap,
                        activity
                )
            2 ->
                webViewCallback.doShare(
                        2,
                        platformId,
                        url,
                        title,
                        content,
                        bitmap,
                        activity
                )
            4 ->
                webViewCallback.doShare(
                        4,
                        platformId,
                        url,
                        title,
                        content,
                        bitmap,
                        activity
                )
            8 ->
                webViewCallback.doShare(
                        8,
                        platformId,
                        url,
                        title,
                        content,
                        bitmap,
                        activity
                )
            16 ->
                webViewCallback.doShare(
                        16,
                        platformId,
                        url,
                        title,
                        content,
                        bitmap,
                        activity
                )
            else -> {
                // The dialog is skipped when the activity is finishing, since showing it then
                // would fail.
                if (!activity.isFinishing) {
                    val dialog = RecommendDialog(activity, shareType, shareType1, this@WebViewManager)
                    dialog.url = url
                    dialog.description = content
                    dialog.imageUrl = bitmap
                    dialog.title = title
                    dialog.show()
                }
            }
        }
    }

    private fun showDownloadDialog() {
        // Only image hits, plain or inside a link, offer saving; other long presses do nothing.
        val hitTestResult = mWebView.getHitTestResult()
        if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult
                .type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        ) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle("提示")
            dialog.setMessage("保存图片到本地")
            dialog.setPositiveButton("确认") { _, _ ->
                val extra = hitTestResult.getExtra()
                if (null != extra) {
                    doDownloadFile(extra)
                }
            }
            dialog.setNegativeButton("取消") { _, _ -> }

            val dialog1 = dialog.create()
            dialog1.show()
            dialog1.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.BLACK)
            dialog1.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.BLACK)
        }
    }

    private fun doDownloadFile(extra: String) {
        // The download finishes asynchronously and then hands the saved file path to notifyAlbum.
        DownPicUtil.downPic(extra,  ::notifyAlbum);
    }

    /**
     * Registers a saved image with the gallery; empty paths are ignored and any failure is only
     * printed.
     */
    private fun notifyAlbum(picFile: String) {

        try {
            if (TextUtils.isEmpty(picFile)) {
                return
            }
            val split = picFile.split("/").toTypedArray()
            if (split.isNotEmpty()) {
                // The last path segment is the display name, e.g. "/sdcard/Pictures/a.jpg" gives
                // "a.jpg".
                val name = split[split.size - 1]
                MediaStore.Images.Media
                    .insertImage(
                        activity.applicationContext
                            .contentResolver,
                        picFile,
                        name,
                        null
                    )
                // A media-scan broadcast for the file URI follows the insert so the gallery picks
                // up the file.
                activity
                    .applicationContext
                    .sendBroadcast(
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$picFile"))
                    )
                activity.toast("图片保存图库成功")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun downloadByBrowser(url: String) {
        // A browsable VIEW intent on the download URL; when nothing can handle it the download is
        // only logged and dropped.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.d("no activity for download url: $url")
        }
    }

    inner class MyObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            Timber.d("onDestroy")
            // The WebView is destroyed with the owner, so getWebView and the bridge must not be
            // used after ON_DESTROY.
            mWebView.destroy()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            Timber.d("onCreate")

        }

    }

    /**
     * Answers the stored share callback; nothing happens if no share request has arrived, and JSON
     * errors are swallowed.
     */
    fun callBackShare(isSuccess: Boolean, type: Int) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("result", isSuccess)
            jSONObject.put("shareType", type)
            mShareCallback?.callback(jSONObject)
        } catch (er: Exception) {

        }

    }

    /**
     * Reports a pay result to the page that last called payOrder, if any.
     */
    fun callbackPayResult(resultCode: String, resultMessage: String) {
        try {
            val json = JSONObject()
            json.put("resultCode", resultCode)
            json.put("resultMessage", resultMessage)
            mPayCallback?.callback(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun shareParse(obj: Any) {
        try {
            // Moshi maps the payload's JSON text to ShareParse; a null result ends sharing
            // quietly, and malformed JSON is caught below.
            val msg = Moshi.Builder().build().adapter(ShareParse::class.java).fromJson(obj.toString())
                    ?: return

            // Note the argument order: shareType becomes platformId and contentType becomes
            // shareType1.
            myRecommend(msg!!.title, msg.imageUrl, msg.url, msg.shareType, msg.contentType, msg.content)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun payOrder(obj: Any) {

        try {
            val json = JSONObject("" + obj)
            // payChannel and orderNo are required, as getString throws when either is missing and
            // doPay is then skipped; url defaults to an empty string.
            val payChannel = json.getString("payChannel")
            val orderNo = json.getString("orderNo")
            val aliCurrency = json.optString("url", "")
            webViewCallback.doPay(payChannel, orderNo, aliCurrency)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun choosePhoto(callback: WVJBWebView.WVJBResponseCallback) {
        // launchSafe runs the picker and upload set-up in the owner's lifecycle scope, so the work
        // ends with that scope.
        lifecycleOwner.lifecycleScope.launchSafe {
            var path = ""
            val choosePhotoOnlyAlbum = webViewCallback.choosePhotoOnlyAlbum()
            // The callback decides between the default picker and an album-only picker.
            path = if (!choosePhotoOnlyAlbum) {
                PhotoPicker.pick(activity)
            } else {
                PhotoPicker.pickAlbum(activity)
            }
            val file = File(path)
            Timber.d("webviewchoosephoto: " + file.name)
            // The picked file is uploaded as an image under the field name feedback_img.
            val uploadFile = UploadFile.Builder.newImage(file, "feedback_img", 0, 0)
                    .setFileName(file.name)
                    .setMimeType(MultipartHttpEntity.parseContentType(file.path))
                    .build()

            val appName = BaseValue.appName
            // The debug flag switches the signing endpoint between the two hosts.
            val baseUrl = if (BaseValue.isHostDebug) "https://base-d.upload-service.example/oss/sign/once" else "https://base.upload-service.example/oss/sign/once"

            // Headers identify the session and client; e.g. app name "demo", channel "store" and
            // version "1.0" give a qz-package of "demo_android:store:1.0".
            val request = Request.Builder(Uri.parse(baseUrl), uploadFile, 1)
                    .addHeader("qz-token", BaseValue.token)
                    .addHeader("qz-package", "${appName}_android:${BaseValue["key_channel", ""] as String}:${BaseValue["key_version", ""] as String}")
                    .addHeader("qz-client", "${BaseValue["key_device_id", ""] as String}_${appName}_android")
                    .addHeader("qz-lang", BaseValue["key_language", ""])
                    .addHeader("qz-tz", BaseValue["key_time_zone", ""])
                    .build()

            // Only success with a non-null result and error answer the page; cancel, progress and
            // start are ignored, so a cancelled upload gets no response.
            Uploader.enqueue(request, object : UploadListener {
                override fun onCancelled(uploadId: String) {

                }

                override fun onSuccess(uploadId: String, result: UploadResult?) {
                    Timber.d("webviewchoosephoto: onSuccess")
                    if (result != null) {
                        val json = JSONObject()
                        // The page receives the uploaded file's URL and uuid as one JSON object.
                        json.put("fileUrl", result.url)
                        json.put("uuid", result.uuid)
                        callback.callback(json)
                    }
                }

                override fun onError(uploadId: String, code: Int, reason: String) {
                    Timber.d("webviewchoosephoto:code: $code,reason: $reason")
                    val json = JSONObject()
                    json.put("code", code)
                    json.put("reason", reason)
                    // Errors go back through the same callback, so the page tells them apart by
                    // the presence of code and reason.
                    callback.callback(json)
                }

                override fun onProgress(uploadId: String, uploadedSize: Int, totalSize: Int) {

                }


                override fun onStarted(uploadId: String) {

                }
            })
        }
    }
}

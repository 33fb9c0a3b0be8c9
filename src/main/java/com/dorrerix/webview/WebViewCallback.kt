/*
 * Actions a web view host implements for page requests such as sharing, payment, logout, profile
 * updates and navigation; only choosePhotoOnlyAlbum has a default, which is false.
 */
package com.dorrerix.webview

import android.app.Activity

interface WebViewCallback {
    fun doShare(
        shareType: Int,
        type: Int,
        url: String,
        title: String,
        content: String,
        bitmap: String,
        activity: Activity
    )
    fun doPay(payChannel: String, orderNo: String, url: String)
    fun loginOut()
    fun updateProfile()
    fun registerHandler(webView: WVJBWebView)
    fun choosePhotoOnlyAlbum() = false
    fun goWebView(url: String)
}

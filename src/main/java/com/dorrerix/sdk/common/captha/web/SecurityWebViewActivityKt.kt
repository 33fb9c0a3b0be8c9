/*
 * Holds the intent extra key under which SecurityWebViewActivity reads the page URL it loads.
 */
@file:JvmName("SecurityWebViewActivityKt")

package com.dorrerix.sdk.common.captha.web

const val EXTRA_WEB_VIEW_URL = "extra_web_view_url"

package com.dorrerix.router

import android.content.Context

/**
 * Who opens a screen: the [context] that starts it and the [path] of the page, view or push that
 * led there (passed on as the intent's "extra_path").
 */
class RouterSource(val context: Context, val path: String) {
    // The function forms in which callers read them.
    @JvmName("contextOf") fun getContext() = context
    @JvmName("pathOf") fun getPath() = path
}

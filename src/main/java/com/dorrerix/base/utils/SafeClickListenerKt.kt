/*
 * Attaches click handlers to views. setSafeOnClickListener wraps the callback in SafeClickListener
 * with its default 1000 ms interval, while setNormalOnClickListener lets every click through. Both
 * run BaseClickFilter.clickFilter before the callback.
 */
@file:JvmName("SafeClickListenerKt")

package com.dorrerix.base.utils

import android.view.View

/**
 * 设置安全的Onclick响应，两次间隔小于1秒的点击会被忽略
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener { onSafeClick(it) }
    setOnClickListener(safeClickListener)
}

/**
 * 设置允许连续点击的Onclick响应，执行clickFilter()后再执行onClick()
 */
fun View.setNormalOnClickListener(onClick: (View) -> Unit) {
    setOnClickListener {
        BaseClickFilter.clickFilter?.invoke(it)
        onClick(it)
    }
}

// The call forms in which callers use the functions above.
@JvmName("setSafeOnClickListenerOf") fun setSafeOnClickListener(view: View, onSafeClick: (View) -> Unit) = view.setSafeOnClickListener(onSafeClick)

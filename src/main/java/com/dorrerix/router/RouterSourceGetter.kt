package com.dorrerix.router

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

// The call form of the routerSource properties of RouterSourceUtil.kt.
fun Activity.getRouterSource(): RouterSource = routerSource

fun Fragment.getRouterSource(): RouterSource = routerSource

fun View.getRouterSource(): RouterSource = routerSource

@JvmName("routerSourceOf")
fun getRouterSource(activity: Activity): RouterSource = activity.routerSource

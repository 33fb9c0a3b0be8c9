/*
 * Builds a `RouterSource` that pairs a context with a path. Activity, Fragment and View derive the
 * path through `RouterPathUtil.findPath`, while Context takes it directly. The Fragment getter
 * needs an attached fragment.
 */
package com.dorrerix.router

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

val Activity.routerSource: RouterSource
    get() {
        return RouterSource(this, RouterPathUtil.findPath(this))
    }

val Fragment.routerSource: RouterSource
    get() {
        return RouterSource(requireContext(), RouterPathUtil.findPath(this))
    }

val View.routerSource: RouterSource
    get() {
        return RouterSource(context, RouterPathUtil.findPath(this))
    }

fun Context.routerSource(path: String): RouterSource {
    return RouterSource(this, path)
}

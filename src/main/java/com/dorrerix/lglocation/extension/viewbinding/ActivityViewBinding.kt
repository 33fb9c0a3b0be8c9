/*
 * Builds an activity binding delegate from the reified binding type; the cast throws unless the
 * receiver is a FragmentActivity.
 */
package com.dorrerix.lglocation.extension.viewbinding

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

inline fun <reified T : ViewBinding> Activity.viewBinding(): ActivityViewBindingDelegate<T> {
    return ActivityViewBindingDelegate(T::class.java, this as FragmentActivity)
}

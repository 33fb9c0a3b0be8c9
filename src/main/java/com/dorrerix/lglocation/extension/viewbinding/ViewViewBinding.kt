/*
 * Factories for view-level binding delegates. viewBinding uses the binding class's three-argument
 * inflate and attaches the result to the receiver. mergeViewBinding uses the two-argument
 * inflate(LayoutInflater, ViewGroup).
 */
package com.dorrerix.lglocation.extension.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.dorrerix.sksh.base.viewbinding.MergeViewViewBindingDelegate
import com.dorrerix.sksh.base.viewbinding.ViewViewBindingDelegate

inline fun <reified T : ViewBinding> View.viewBinding(): ViewViewBindingDelegate<T> {
    return ViewViewBindingDelegate(this, T::class.java)
}

inline fun <reified T : ViewBinding> View.mergeViewBinding(): MergeViewViewBindingDelegate<T> {
    return MergeViewViewBindingDelegate(this, T::class.java)
}

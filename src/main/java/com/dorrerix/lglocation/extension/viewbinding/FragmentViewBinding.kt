/*
 * Builds a fragment binding delegate from the reified binding type and the receiving fragment.
 */
package com.dorrerix.lglocation.extension.viewbinding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

inline fun <reified T : ViewBinding> Fragment.viewBinding(): FragmentViewBindingDelegate<T> {
    return FragmentViewBindingDelegate(T::class.java, this)
}

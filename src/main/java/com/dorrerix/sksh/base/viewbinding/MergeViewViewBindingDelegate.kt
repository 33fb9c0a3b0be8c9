/*
 * Inflates a layout into a host view through the binding class's static inflate(LayoutInflater,
 * ViewGroup), the form generated for merge-rooted layouts. Inflation runs at attach time or at the
 * first property read, whichever comes first. The early return in inflate turns the other trigger
 * into a no-op, so the layout is added to the view once.
 */
package com.dorrerix.sksh.base.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class MergeViewViewBindingDelegate<T : ViewBinding>(
    private val view: View,
    private val bindingClass: Class<T>
) : ReadOnlyProperty<View, T> {

    private var binding: T? = null

    init {
        // Inflate right away if attached, otherwise once the view gets attached.
        view.doOnAttach {
            inflate()
        }
    }

    override fun getValue(thisRef: View, property: KProperty<*>): T {
        return binding ?: run {
            inflate()
            binding!!
        }
    }

    fun inflate() {
        if (binding != null) return
        binding = bindingClass.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
        ).invoke(
            null,
            LayoutInflater.from(view.context),
            view
        ) as T
    }
}

/*
 * Inflates a layout through the binding class's static inflate(LayoutInflater, ViewGroup,
 * Boolean), with the host view as parent and attachToParent set to true. This adds the inflated
 * root as a child of the host. Either the attach callback or the first property read triggers
 * inflate. Its early return on an existing binding stops a second trigger from adding the layout
 * again.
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
class ViewViewBindingDelegate<T : ViewBinding>(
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
            Boolean::class.javaPrimitiveType
        ).invoke(
            null,
            LayoutInflater.from(view.context),
            view,
            true
        ) as T
    }
}

/*
 * Binds a fragment's already inflated view to its generated binding class by reflection and caches
 * the binding for the life of that view. The first read binds requireView, stores the result and
 * starts observing the view lifecycle. onDestroy of that lifecycle stops observing and clears the
 * cache, so the next view gets a fresh binding.
 */
package com.dorrerix.lglocation.extension.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(
    bindingClass: Class<T>,
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {

    private var binding: T? = null
    /**
     * Looked up once at construction, so a binding class without a static bind(View) fails as soon
     * as the delegate is created.
     */
    private val bindMethod: Method = bindingClass.getMethod("bind", View::class.java)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return binding ?: run {
            val lifecycle = fragment.viewLifecycleOwner.lifecycle
            // INITIALIZED is the lowest state above DESTROYED, so this throws only after the view
            // lifecycle is destroyed.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
            }
            val viewBinding = bindMethod.invoke(null, thisRef.requireView()) as T
            // Cached after the first read; later reads return this instance until the view is destroyed.
            binding = viewBinding
            lifecycle.addObserver(this)
            return viewBinding
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        binding = null
    }
}

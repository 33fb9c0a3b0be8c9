/*
 * Inflates an activity's view binding by reflection, caches it and installs its root as the
 * content view. The delegate registers itself as a lifecycle observer on construction, so the
 * binding is created at onCreate unless a property read happened earlier. Both paths go through
 * inflate, and the null check in onCreate keeps the layout from being inflated and set twice.
 */
package com.dorrerix.lglocation.extension.viewbinding

import android.app.Activity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class ActivityViewBindingDelegate<T : ViewBinding>(
    private val bindingClass: Class<T>,
    private val activity: FragmentActivity
) : ReadOnlyProperty<Activity, T>, DefaultLifecycleObserver {

    /**
     * Null until the first inflate; nothing in this class clears it afterwards.
     */
    private var binding: T? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        return binding ?: run {
            inflate()
            binding!!
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (binding != null) return
        inflate()
        super.onCreate(owner)
    }

    // Inflates the binding and makes its root the activity's content view.
    private fun inflate() {
        // The generated inflate(LayoutInflater) is static, hence the null receiver passed to
        // invoke.
        val viewBinding = bindingClass
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as T
        binding = viewBinding
        activity.setContentView(viewBinding.root)
    }
}

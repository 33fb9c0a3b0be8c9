/*
 * Base fragment. onCreateView inflates the ViewBinding named by the subclass's first type argument
 * and returns its root. registerEventBus ties an EventBusObserver to the fragment's lifecycle.
 */
package com.dorrerix.footprint.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dorrerix.base.utils.EventBusObserver
import java.lang.reflect.ParameterizedType

open class BaseFragment<VB : ViewBinding> : Fragment() {
    lateinit var viewBinding: VB
    @JvmName("viewBindingOf") fun getViewBinding(): VB = viewBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each onCreateView call inflates a new binding and replaces the previous one in
        // viewBinding.
        initLayout()
        return viewBinding.root
    }

    /**
     * Fragment必须是ViewBinding模式
     */
    private fun initLayout() {
        val type =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // Uses the fragment's own layoutInflater, not the inflater argument, and passes no
        // container, so no parent layout params are applied.
        viewBinding = type.getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
    }

    /**
     * 注册EventBus
     */
    protected fun registerEventBus() {
        lifecycle.addObserver(EventBusObserver())
    }
}

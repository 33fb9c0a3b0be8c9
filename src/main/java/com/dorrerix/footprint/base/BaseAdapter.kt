/*
 * Base RecyclerView adapter. initLayout inflates the ViewBinding named by its second type argument
 * from a context. viewBinding stays unset until initLayout is called.
 */
package com.dorrerix.footprint.base

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

abstract class BaseAdapter<T : RecyclerView.ViewHolder, VB : ViewBinding> :
    RecyclerView.Adapter<T>() {
    lateinit var viewBinding: VB

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun initLayout(context: Context) {
        // Index 1 is VB because the holder type T comes first; reflection failures propagate as
        // the declared exceptions.
        val type =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
        viewBinding = type.getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, LayoutInflater.from(context)) as VB
    }
}

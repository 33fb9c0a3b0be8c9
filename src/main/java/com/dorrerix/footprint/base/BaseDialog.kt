/*
 * Base dialog using the dialog_diary style. onCreate inflates the ViewBinding named by the
 * subclass's first type argument and sets it as content. showToast shows text over the dialog's
 * own content view.
 */
package com.dorrerix.footprint.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dorrerix.footprint.R
import com.dorrerix.footprint.util.ToastUtil
import java.lang.reflect.ParameterizedType

open class BaseDialog<VB : ViewBinding> : Dialog {
    lateinit var viewBinding: VB
    @JvmName("viewBindingOf") fun getViewBinding(): VB = viewBinding

    /**
     * Every instance gets the dialog_diary theme; callers cannot pass another style.
     */
    constructor(context: Context) : super(context, R.style.dialog_diary)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
    }

    /**
     * Dialog必须是ViewBinding模式
     */
    private fun initLayout() {
        val type =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // Needs a direct subclass with a concrete binding class, otherwise the cast above throws.
        viewBinding = type.getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        setContentView(viewBinding.root)
    }

    fun showToast(text: String) {
        // The content view is used as the toast's parent so the text appears inside the dialog's
        // window.
        val parentView = this.findViewById<View>(android.R.id.content)//获取对话框的内容视图
        ToastUtil.showToastOnDialog(this.context, parentView, text)
    }
}

/*
 * Asks for a template name in a two-button dialog whose title and labels default to save-template
 * wording. Both handlers run with the dialog as receiver, so the caller decides whether and when
 * to dismiss. The right handler also receives the typed text.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogTemplateAddLayoutBinding

/**
 * 两个按钮的对话框
 */
class TemplateAddDialog(
    context: Context,
    private val title: String = "保存为我的模版",
    private val leftStr: String = "取消",
    private val rightStr: String = "保存",
    private val leftClick: TemplateAddDialog.() -> Unit,
    private val rightClick: TemplateAddDialog.(String) -> Unit
) :
    BaseDialog<DialogTemplateAddLayoutBinding>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewBinding) {
            tvTitle.text = title
            tvLeft.text = leftStr
            tvRight.text = rightStr
            tvLeft.setSafeOnClickListener { leftClick(this@TemplateAddDialog) }
            // The text is read at click time and may be empty; nothing here checks it.
            tvRight.setSafeOnClickListener { rightClick(this@TemplateAddDialog, editName.text.toString()) }
            //为输入框弹出软键盘
            editName.requestFocus()
            // Posting defers the keyboard request until the focused field has been attached, which
            // is when showSoftInput can act on it.
            editName.post {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    editName,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }

    }
}

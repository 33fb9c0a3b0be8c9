/*
 * A delete confirmation built on the shared content layout and restyled here. It gets a dark
 * background, white title and body, a red left button defaulting to 删除, and a light right button
 * defaulting to 取消. Each button passes the dialog to its optional callback and never dismisses by
 * itself, so callers must close it.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogContenCommonLayoutBinding

/**
 * 删除确认对话框
 */
class SportsDeleteDialog(
    context: Context,
    private val titleStr: String,
    private val contentStr: String,
    private val leftStr: String = "删除",
    private val rightStr: String = "取消",
    private val leftClick: ((SportsDeleteDialog) -> Unit)? = null,
    private val rightClick: ((SportsDeleteDialog) -> Unit)? = null
) : BaseDialog<DialogContenCommonLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All colours and backgrounds are applied in code on each create, so this dark look comes
        // from here rather than from the shared layout.
        getViewBinding().dialogRoot.setBackgroundResource(R.drawable.bg_color_313948_radius_12)
        getViewBinding().title.text = titleStr
        getViewBinding().title.setTextColor(Color.parseColor("#FFFFFF"))
        getViewBinding().content.text = contentStr
        getViewBinding().content.setTextColor(Color.parseColor("#FFFFFF"))
        getViewBinding().tvLeft.text = leftStr
        getViewBinding().tvLeft.setBackgroundResource(R.drawable.bg_color_f15656_radius_20)
        getViewBinding().tvLeft.setTextColor(Color.parseColor("#FFFFFF"))
        getViewBinding().tvRight.text = rightStr
        getViewBinding().tvRight.setBackgroundResource(R.drawable.bg_color_d7d7d7_radius_19)
        getViewBinding().tvRight.setTextColor(Color.parseColor("#211D2B"))
        // Left is the destructive action by default. A null leftClick leaves the tap inert.
        getViewBinding().tvLeft.setSafeOnClickListener {
            this.leftClick?.let { click -> click(this) }
        }
        getViewBinding().tvRight.setSafeOnClickListener {
            this.rightClick?.let { click -> click(this) }
        }
        // The back key and outside touches are ignored, so the dialog stays until a callback
        // dismisses it.
        setCancelable(false)
    }
}

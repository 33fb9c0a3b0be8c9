package com.dorrerix.footprint.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.databinding.ViewTitleLayoutBinding

/**
 * Top bar of a screen: a back arrow and a title (view_title_layout).
 */
class TitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = ViewTitleLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun initTitle(title: String, back: () -> Unit) {
        binding.tvTitle.text = title
        binding.ivBack.setSafeOnClickListener { back() }
    }
}

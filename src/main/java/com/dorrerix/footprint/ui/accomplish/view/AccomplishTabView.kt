/*
 * Two-option tab switcher that animates a MotionLayout between its start state (left option) and
 * end state (right option), and reports taps through onChangeListener.
 */
package com.dorrerix.footprint.ui.accomplish.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.databinding.AccomplishTabLayoutBinding
import com.dorrerix.sksh.base.viewbinding.MergeViewViewBindingDelegate

class AccomplishTabView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: AccomplishTabLayoutBinding by MergeViewViewBindingDelegate(
        this,
        AccomplishTabLayoutBinding::class.java
    )

    /**
     * Receives true when the right option is tapped and false for the left. setStatus does not
     * call it, so changes made in code raise no callback.
     */
    var onChangeListener: ((isRight: Boolean) -> Unit)? = null

    /**
     * Click handlers are installed on each attach, so taps are handled only once the view has been
     * in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initView()
    }

    private fun initView() {
        binding.tvLeft.setOnClickListener {
            setStatus(true)
            onChangeListener?.invoke(false)
        }
        binding.tvRight.setOnClickListener {
            setStatus(false)
            onChangeListener?.invoke(true)
        }
    }

    fun setStatus(isFirst: Boolean) {
        if (isFirst) {
            binding.motionLayout.transitionToStart()
        } else {
            binding.motionLayout.transitionToEnd()
        }
    }
}

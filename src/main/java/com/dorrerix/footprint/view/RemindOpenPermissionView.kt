/*
 * A banner asking the user to grant a permission, with text and link visibility set from XML
 * attributes. show sets visibility and installs the open-link action. setColor switches the whole
 * banner between two colour schemes. The binding is reached through ViewViewBindingDelegate for
 * every access here.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.RemindOpenPermissionBinding
import com.dorrerix.sksh.base.viewbinding.ViewViewBindingDelegate

class RemindOpenPermissionView(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    private val binding: RemindOpenPermissionBinding by ViewViewBindingDelegate(this, RemindOpenPermissionBinding::class.java)

    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.RemindOpenPermissionView)
        // Missing content becomes empty.
        binding.tvContent.text = ta.getString(R.styleable.RemindOpenPermissionView_remindContent) ?: ""
        // When openText is absent, the link text falls back to the fixed label "前往开启".
        binding.tvOpenExplains.text =
            ta.getString(R.styleable.RemindOpenPermissionView_openText) ?: "前往开启"
        // The open link is visible unless openVisible is explicitly false.
        binding.tvOpenExplains.setVisible(
            ta.getBoolean(
                R.styleable.RemindOpenPermissionView_openVisible,
                true
            )
        )
        ta.recycle()
    }

    /**
     * Each call replaces the link's click listener, so the last openPermission passed wins; the
     * default lambda makes a click do nothing.
     */
    fun show(isShow:Boolean,openPermission: () -> Unit = {}) {
        visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tvOpenExplains.setSafeOnClickListener {        openPermission()
        }
    }

    fun setColor(isRed : Boolean){
        // One flag chooses the background drawable and the link text colour together, so the two
        // always match.
        binding.consRoot.setBackgroundResource(if (isRed) R.drawable.bg_color_b3ff473d_radius_6 else R.drawable.bg_color_cc24d6cc_radius_6)
        binding.tvOpenExplains.setTextColor(Color.parseColor(if (isRed) "#B3FF473D" else "#FF24D6CC"))
    }
}

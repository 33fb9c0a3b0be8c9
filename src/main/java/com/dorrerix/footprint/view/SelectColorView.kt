/*
 * A color swatch row: tapping the clColor area opens a ColorPickerDialog seeded with the stored
 * color, and the picked color goes only to the registered listener. The stored color and the
 * swatch change only through setColor, so a caller that wants the swatch to follow a pick must
 * call setColor from its listener.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewSelectColorBinding
import com.dorrerix.footprint.util.setCornerRadius
import com.dorrerix.sksh.base.viewbinding.ViewViewBindingDelegate
import unnamed.ColorPickerDialog

class SelectColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by ViewViewBindingDelegate(this, ViewSelectColorBinding::class.java)

    private var onColorChange : ((Int) -> Unit)? = null
    /**
     * Seeds the picker until setColor is first called.
     */
    private var color = Color.WHITE

    init {
        initListener()
    }

    private fun initListener() {
        binding.clColor.setOnClickListener {
            val colorPicker = ColorPickerDialog(context, color) { color ->
                onColorChange?.invoke(color)
            }
            colorPicker.show()
        }
    }

    fun setColor(color: Int) {
        this.color = color
        binding.viewColor.setCornerRadius(resources.getDimensionPixelSize(R.dimen.dp7).toFloat(), color)
    }

    fun setListener(listener: (Int) -> Unit) {
        this.onColorChange = listener
    }

    /**
     * After this, picked colors are dropped by the null-safe invoke.
     */
    fun removeListener() {
        onColorChange = null
    }
}

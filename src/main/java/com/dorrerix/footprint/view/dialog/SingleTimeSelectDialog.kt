/*
 * Shows a bottom-anchored, full-width dialog with a wheel for picking an hour from 1 to 23. The
 * hour field starts from the constructor value and follows each user scroll. Confirm passes the
 * current hour to the callback and then dismisses. The dismiss button closes the dialog without
 * calling the callback.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogSingleTimeSelectLayoutBinding
import com.dorrerix.footprint.util.arrayEach

class SingleTimeSelectDialog(
    context: Context,
    private var hour: Int,
    private val confirm: (Int) -> Unit
) : BaseDialog<DialogSingleTimeSelectLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (window?.attributes as WindowManager.LayoutParams).apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // The modified attributes are written back to the window so that the bottom gravity
            // and sizes take effect.
            window?.attributes = this
        }
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        initView()
    }

    private fun initView() {
        viewBinding.apply {
            initHour()
            tvDismiss.setSafeOnClickListener {
                dismiss()
            }
            tvConfirm.setSafeOnClickListener {
                confirm(hour)
                dismiss()
            }
        }
    }

    private fun initHour() {
        viewBinding.apply {
            // copyOfRange keeps the elements at indices 1 through 23, giving 23 labels, so
            // arrayEach must return at least 24 entries.
            val hours = 24.arrayEach().copyOfRange(1, 24)
            hourPicker.displayedValues = hours
            hourPicker.minValue = 1
            // With minValue 1 and maxValue 23, the range holds exactly as many values as there are
            // labels, so picker value v shows hours[v - 1].
            hourPicker.maxValue = hours.size
            // The listener is attached only after this line and fires only on user scrolls, so if
            // the dialog is confirmed untouched, the constructor hour is returned unchanged even
            // if it lies outside 1..23.
            hourPicker.value = hour
            hourPicker.setOnValueChangedListener { _, _, newVal ->
                hour = newVal
            }
        }
    }
}

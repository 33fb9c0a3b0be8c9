/*
 * Shows a bottom-anchored dialog with two number pickers for choosing a time of day, and reports
 * the choice as minutes since midnight. The constructor hour and minute seed the pickers, and the
 * picker listeners then overwrite those same fields, so confirm sends the last scrolled values.
 * onCreate first resizes and anchors the window, then initView wires up the pickers and buttons.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogDailySelectLayoutBinding
import com.dorrerix.footprint.util.arrayEach

class DailySelectDialog(
    context: Context,
    private var hour: Int,
    private var minute: Int,
    private val confirm: (Int) -> Unit
) : BaseDialog<DialogDailySelectLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (window?.attributes as WindowManager.LayoutParams).apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = this
        }

        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)

        initView()
    }

    private fun initView() {
        viewBinding.apply {
            initHour()
            initMinute()
            tvDismiss.setSafeOnClickListener {
                dismiss()
            }
            tvConfirm.setSafeOnClickListener {
                // Packs the selection into one number, e.g. hour 7 and minute 30 give 7 * 60 + 30
                // = 450.
                confirm(hour * 60 + minute)
                dismiss()
            }
        }
    }

    private fun initHour() {
        viewBinding.apply {
            val strings = 24.arrayEach()

            hourPicker.apply {
                displayedValues = strings
                minValue = 0
                // Picker values are indices into strings, so 24 labels give the range 0 to 23 and
                // the index is the hour itself.
                maxValue = strings.size - 1
                value = this@DailySelectDialog.hour
                setOnValueChangedListener { _, _, newVal ->
                    hour = newVal
                }
            }
        }
    }

    private fun initMinute() {
        viewBinding.apply {
            val strings = 60.arrayEach()

            minutePicker.apply {
                displayedValues = strings
                minValue = 0
                // Same index scheme with 60 labels, giving the range 0 to 59.
                maxValue = strings.size - 1
                value = this@DailySelectDialog.minute
                setOnValueChangedListener { _, _, newVal ->
                    minute = newVal
                }
            }
        }
    }

}

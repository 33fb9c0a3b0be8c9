/*
 * A full-screen loading overlay shown during payment that cannot be cancelled. It inflates its own
 * binding directly on a plain Dialog.
 */
package com.dorrerix.footprint.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogPayLoadingBinding

/**
 * 支付中的加载动画
 */
class PayLoadingDialog(context: Context) : Dialog(context, R.style.tips_dialog) {
    private lateinit var binding: DialogPayLoadingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPayLoadingBinding.inflate(layoutInflater)
        // Both -1 values equal MATCH_PARENT, so the content fills the whole window.
        setContentView(binding.root, ViewGroup.LayoutParams(-1, -1))
        setCancelable(false)
        // The empty listener makes the root consume taps, so touches on the overlay do nothing.
        binding.root.setOnClickListener { }
    }
}

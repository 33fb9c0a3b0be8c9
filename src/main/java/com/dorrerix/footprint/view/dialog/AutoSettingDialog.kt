/*
 * Shows a warning that the user cannot cancel. When the lock view is tapped, it runs the check
 * callback and then closes. The binding is inflated lazily on its first use in onCreate, is set as
 * the content view, and then has its text filled.
 */
package com.dorrerix.footprint.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogAutosettingLayoutBinding

class AutoSettingDialog(context: Context, private val check: () -> Unit) :
    Dialog(context, R.style.dialog_diary) {

    /**
     * Inflating with the dialog's context delays the binding until onCreate first reads
     * binding.root.
     */
    private val binding by lazy {
        DialogAutosettingLayoutBinding.inflate(LayoutInflater.from(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // For each phrase, the start index is taken before appending and the span runs to the new
        // length. This makes the first phrase red and the rest dark grey.
        binding.tvContent.text = SpannedString(SpannableStringBuilder().apply {
            val spanWarn = ForegroundColorSpan(Color.parseColor("#FFFF3F3F"))
            val startIndexWarn = this.length
            append("开始后，请不要进行任何操作")
            setSpan(spanWarn, startIndexWarn, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val spanNormal = ForegroundColorSpan(Color.parseColor("#FF333333"))
            val startIndexNormal = this.length
            append("，以免打断自动设置。")
            setSpan(spanNormal, startIndexNormal, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
        binding.tvLock.setSafeOnClickListener {
            // The callback runs before dismiss, so it still sees the dialog as showing.
            check()
            dismiss()
        }
        // The back key and taps outside cannot close the dialog, so tapping tvLock is the only way
        // out.
        setCancelable(false)
    }
}

/*
 * Shows a confirm/cancel dialog as a DialogFragment whose texts and flags travel in its arguments
 * Bundle, built by newInstance. onCreateView copies that Bundle into fields, and onViewCreated
 * applies them to the inflated binding and wires both buttons. The confirm action is not in the
 * Bundle: it is stored in confirmBlock only by the show overload here, and the confirm button
 * reads it when tapped.
 */
package com.dorrerix.footprint.view.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogConfirmBinding

class ConfirmDialog : DialogFragment() {

    private var _binding: DialogConfirmBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, while _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * This false default holds only when there are no arguments; newInstance defaults to true.
     */
    private var cancelTouchOutside: Boolean = false
    private var hideCancel = false
    private var warningStr = ""
    private var title = ""
    private var cancelText = ""
    private var confirmText = ""

    /**
     * Kept only in this instance, so a dialog the system recreates from its arguments gets this
     * empty block and confirm then just dismisses.
     */
    private var confirmBlock: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.tips_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before onViewCreated, which reads the fields this fills.
        parseArgument()
        _binding = DialogConfirmBinding.inflate(layoutInflater,container,false)
        return binding.root
    }

    private fun parseArgument() {
        arguments?.let {
            cancelTouchOutside = it.getBoolean(CANCEL_TOUCH)
            hideCancel = it.getBoolean(HIDE_CANCEL)
            warningStr = it.getString(WARNING_STR, "")
            title = it.getString(TITLE, "")
            cancelText = it.getString(CANCEL_TEXT, "")
            confirmText = it.getString(CONFIRM_TEXT, "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(cancelTouchOutside)
        // Hides the whole cancel group, leaving confirm as the only button; the cancel listener is
        // still set below.
        if (hideCancel) binding.cancelGroup.gone()
        binding.tvTitle.text = title
        binding.cancelBtn.text = cancelText
        binding.cancelBtn.setSafeOnClickListener {
            dismiss()
        }
        binding.confirmBtn.text = confirmText
        binding.confirmBtn.setSafeOnClickListener {
            // The block runs before dismiss, while the dialog is still added.
            confirmBlock.invoke()
            dismiss()
        }
        // With the default warningStr of "", the warning hint keeps its layout state and the title
        // keeps its layout style.
        if (warningStr.isNotEmpty()) setWarning(warningStr)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Dismisses instead when the dialog is already added.
    fun show(fragmentManager: FragmentManager, confirm: () -> Unit = {}) {
        // A second call on a shown instance closes it, so repeated calls toggle the dialog.
        if (isAdded) {
            dismiss()
        } else {
            show(fragmentManager, TAG)
            // Setting this after the show request still works, because the click lambda reads
            // confirmBlock only when tapped.
            confirmBlock = { confirm() }
        }
    }

    private fun setWarning(s: String) {
        binding.warningHint.visible()
        binding.warningHint.text = s
        // The textSize setter takes sp units, so the title drops to 13sp and normal weight beside
        // the warning.
        binding.tvTitle.textSize = 13f
        binding.tvTitle.setTypeface(null, Typeface.NORMAL)
    }

    companion object {
        private const val TAG = "ConfirmDialog"
        private const val CANCEL_TOUCH = "cancel_touch"
        private const val HIDE_CANCEL = "hide_cancel"
        private const val WARNING_STR = "WARNING_STR"
        private const val TITLE = "title"
        private const val CANCEL_TEXT = "cancel_text"
        private const val CONFIRM_TEXT = "confirm_text"

        fun newInstance(
            title: String,
            cancelText: String = "取消",
            confirmText: String = "确定",
            cancelTouchOutside: Boolean = true,
            hideCancel: Boolean = false,
            warningStr: String = ""
        ): ConfirmDialog {
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            bundle.putString(CANCEL_TEXT, cancelText)
            bundle.putString(CONFIRM_TEXT, confirmText)
            bundle.putBoolean(CANCEL_TOUCH, cancelTouchOutside)
            bundle.putBoolean(HIDE_CANCEL, hideCancel)
            bundle.putString(WARNING_STR, warningStr)
            val dialog = ConfirmDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

}

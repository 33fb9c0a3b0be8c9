/*
 * Shows a bottom sheet with an animated guide and a button that opens a permission settings screen
 * through NavigateUtil. Tapping that button also reveals a finish button, which runs onFinish and
 * then closes the sheet. The window is styled in onViewCreated, so the dialog and its window must
 * already exist by that point.
 */
package com.dorrerix.footprint.widget.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.DialogSettingShortcutsBinding
import com.dorrerix.footprint.util.NavigateUtil

/**
 * onFinish runs only from the finish button, which appears after the settings button is tapped;
 * closing the sheet any other way never calls it. The default gives the no-argument constructor
 * the system recreates it with; without onFinish, whose caller is gone then, it closes.
 */
class SettingShortcutsDialog(val onFinish: (() -> Unit)? = null) :
    BottomSheetDialogFragment() {

    private lateinit var binding: DialogSettingShortcutsBinding
    /**
     * Read through dialog each time, so it is null until the dialog exists.
     */
    private val window: Window? get() = dialog?.window

    private var isGoSetting = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        inflater.inflate(R.layout.dialog_setting_shortcuts, container)
        // The binding is inflated with no parent, and its root is the view the sheet displays.
        binding = DialogSettingShortcutsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (onFinish == null) {
            dismiss()
            return
        }
        // Attributes are edited in place and then assigned back, so the window applies full width
        // and content height.
        val layoutParams = window!!.attributes
        layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.setWindowAnimations(R.style.dialog_animation_from_bottom)
        // A dim amount of zero leaves the screen behind the sheet unshaded.
        window?.setDimAmount(0F)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes = layoutParams

        // With the memory cache skipped, the GIF is not held in Glide's memory cache between
        // showings of the sheet.
        Glide.with(requireContext()).asGif().skipMemoryCache(true)
            .load(R.raw.gif_setting_shortcuts)
            .into(binding.ivGif)

        binding.goSetting.setOnClickListener {
            NavigateUtil.navigateToXiaoMiPermissionSetting()
            isGoSetting = true
            binding.settingFinish.visible()
        }
        binding.settingFinish.setOnClickListener {
            onFinish?.invoke()
            dismiss()
        }
    }
}

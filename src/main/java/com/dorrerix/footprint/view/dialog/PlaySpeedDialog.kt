/*
 * Lets the user pick one of three TrackPlaySpeed values for playback. Each button is labelled with
 * that speed's time in seconds. Picking a speed hands it to option and then dismisses. Cancel only
 * dismisses.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.os.Bundle
import com.calraro.storage.entity.TrackPlaySpeed
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogGridSpeedLayoutBinding

/**
 * 回放速度选择对话框
 */
class PlaySpeedDialog(
    context: Context,
    private val option: ((TrackPlaySpeed) -> Unit)
) : BaseDialog<DialogGridSpeedLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        getViewBinding().tvUp.text = "快（${TrackPlaySpeed.UP.time}s）"
        getViewBinding().tvMedium.text = "中（${TrackPlaySpeed.MEDIUM.time}s）"
        getViewBinding().tvDown.text = "慢（${TrackPlaySpeed.DOWN.time}s）"
        // option runs before dismiss, so the callback receives the choice while the dialog is
        // still showing.
        getViewBinding().tvUp.setSafeOnClickListener {
            option(TrackPlaySpeed.UP)
            dismiss()
        }
        getViewBinding().tvMedium.setSafeOnClickListener {
            option(TrackPlaySpeed.MEDIUM)
            dismiss()
        }
        getViewBinding().tvDown.setSafeOnClickListener {
            option(TrackPlaySpeed.DOWN)
            dismiss()
        }
        getViewBinding().tvCancel.setSafeOnClickListener {
            dismiss()
        }
        // The back key cannot close it, so the cancel button is the only way out without choosing
        // a speed.
        setCancelable(false)
    }
}

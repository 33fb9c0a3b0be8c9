/*
 * Shows a full-screen, non-cancelable level-up dialog for the given level. onCreate sizes and dims
 * the window, then runs a timed sequence: the update Lottie plays in about one second, at 1000 ms
 * the level digit scales up and the level Lottie starts, and at 1200 ms the shadow view turns
 * opaque. Both clickable views log an analytics event and dismiss.
 */
package com.dorrerix.footprint.view.dialog

import android.view.animation.AccelerateInterpolator
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogAccomplishRankLayoutBinding
import com.dorrerix.footprint.util.umeng.UMengEvent
import android.os.Bundle

class AccomplishRankDialog(
    context: Context,
    private val level: Int,
    private val click: ((AccomplishRankDialog) -> Unit)? = null,
) : BaseDialog<DialogAccomplishRankLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (window?.attributes as WindowManager.LayoutParams).apply {
            gravity = Gravity.FILL_VERTICAL or Gravity.FILL_HORIZONTAL
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
        }
        window?.setDimAmount(0.7f)
        // Back presses and outside touches will not close it, so the two click handlers below have
        // to dismiss it.
        setCancelable(false)

        // 设置等级
        viewBinding.tvLevel.text = level.toString()

        // 播放更新动画
        viewBinding.lottieRankUpdate.run {
            setAnimation(R.raw.con_update_animal)
            addLottieOnCompositionLoadedListener {
                // 根据时长调速
                speed = it.duration / 1000f   // 1s 播完
                playAnimation()
            }
        }

        // 一秒后执行等级缩放 + 等级动画
        viewBinding.tvLevel.postDelayed({
            playDigitScaleAnimation(viewBinding)
            viewBinding.lottieLevel.playAnimation()
        }, 1000)

        viewBinding.shadowView.postDelayed({ viewBinding.shadowView.alpha = 1f }, 1_200)

        // 关闭弹窗
        viewBinding.ivCancel.setSafeOnClickListener {
            context.UMengEvent("level_up_popup", "close")
            dismiss()
        }

        // 立即查看
        viewBinding.shadowView.setSafeOnClickListener {
            context.UMengEvent("level_up_popup", "view_now")
            // The callback runs before dismiss, so it receives the dialog while it is still
            // showing.
            click?.invoke(this)
            dismiss()
        }
    }

    /**
     * Animates toward scale 1 over 400 ms with acceleration; the starting scale comes from the
     * layout.
     */
    private fun playDigitScaleAnimation(binding: DialogAccomplishRankLayoutBinding) {
        binding.tvLevel.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .setInterpolator(AccelerateInterpolator())
            .start()
    }
}

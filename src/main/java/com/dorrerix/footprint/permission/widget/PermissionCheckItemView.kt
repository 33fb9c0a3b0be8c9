/*
 * A card row for one special permission, with an icon, title and subtitle, a go-setting button, an
 * optional tip and right and error marks. setData fills the row and wires the click.
 * permissionNormal, permissionRight and permissionError then switch it among three looks, and the
 * last two play a flip-and-bounce animation on the matching mark. The private helpers at the end
 * adapt array-based calls to the calraro.extension animators.
 */
package com.dorrerix.footprint.permission.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.animation.Animator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.BounceInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import coil.load
import com.calraro.extension.playAnimateSet
import com.calraro.extension.scaleX
import com.calraro.extension.scaleY
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toColor
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.inVisible
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.visible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.ViewPermissionCheckItemBinding
import com.dorrerix.footprint.permission.compat.SpecialPermissionResourceCompat
import com.dorrerix.sksh.base.viewbinding.ViewViewBindingDelegate

class PermissionCheckItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * init already reads tvTip through this binding, so the delegate has to supply it during
     * construction.
     */
    val binding: ViewPermissionCheckItemBinding by ViewViewBindingDelegate(
        this,
        ViewPermissionCheckItemBinding::class.java
    )

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.PermissionCheckItemView)
        // attribute 0: tip visibility, attribute 1: tip text
        val tipVis = array.getBoolean(R.styleable.PermissionCheckItemView_tipVisible, false)
        // A missing tipText becomes an empty string, so the tip text is set to a real string.
        val tip = array.getString(R.styleable.PermissionCheckItemView_tipText) ?: ""
        binding.tvTip.isVisible = tipVis
        binding.tvTip.text = tip
        // The TypedArray is recycled only after both values are read, because it must not be read
        // after recycling.
        array.recycle()
    }

    fun setData(
        permission: SpecialPermissionResourceCompat,
        navigate: () -> Unit
    ) {
        binding.root.setSafeOnClickListener {
            navigate.invoke()
        }
        binding.mainIcon.load(permission.mainIcon)
        binding.tvTitle.text = permission.title
        binding.tvSubtitle.text = permission.subTitle
        binding.goSetting.text = permission.buttonText
    }

    /**
     * Refreshes only the two text lines and leaves the icon, button text and click action as
     * setData set them.
     */
    fun setText(permission: SpecialPermissionResourceCompat) {
        binding.tvTitle.text = permission.title
        binding.tvSubtitle.text = permission.subTitle
    }

    /**
     * The neutral state shows the button with a grey outline and grey text and hides both marks.
     */
    fun permissionNormal() {
        binding.goSettingGroup.visible()
        binding.mainIcon.visible()
        binding.permissionRight.gone()
        binding.permissionError.gone()
        binding.goSettingGroup.background =
            ResourcesCompat.getDrawable(resources, R.drawable.c_555555_r_15_s_1, null)
        binding.goSetting.setTextColor(Color.parseColor("#FF555555"))
    }

    /**
     * The granted state hides the button with inVisible rather than gone, and its green outline
     * and text colour are still applied.
     */
    fun permissionRight() {
        binding.goSettingGroup.inVisible()
        binding.mainIcon.visible()
        binding.permissionRight.visible()
        binding.permissionError.gone()
        binding.goSettingGroup.background =
            ResourcesCompat.getDrawable(resources, R.drawable.c_green_r_15_s_1, null)
        binding.goSetting.setTextColor(ResourcesCompat.getColor(resources, R.color.green, null))
        // The mark is squashed to zero width in 150 ms and restored in 150 ms. Both axes then
        // bounce from 1 to 0.3 to 1 over 300 ms. Each stage is started from the previous stage's
        // doneListener, so they run in sequence.
        binding.permissionRight.scaleX(
            floatArrayOf(1f, 0f),
            150L,
            doneListener = {
                binding.permissionRight.scaleX(
                    floatArrayOf(0f, 1f),
                    150L,
                    doneListener = {
                        arrayOf(
                            binding.permissionRight.scaleX(
                                floatArrayOf(1f, 0.3f, 1f),
                                interpolator = BounceInterpolator()
                            ),
                            binding.permissionRight.scaleY(
                                floatArrayOf(1f, 0.3f, 1f),
                                interpolator = BounceInterpolator()
                            )
                        ).playAnimateSet(300L)
                    }
                ).start()
            }
        ).start()

    }

    /**
     * The error state also hides the main icon, so the red error mark takes its place. Unlike
     * permissionRight, this state hides the other mark with inVisible instead of gone.
     */
    fun permissionError() {
        binding.goSettingGroup.visible()
        binding.goSettingGroup.background =
            ResourcesCompat.getDrawable(resources, R.drawable.c_f96f6f_r_15_b_1, null)
        binding.goSetting.setTextColor("#f96f6f".toColor())
        binding.permissionRight.inVisible()
        binding.permissionError.visible()
        binding.mainIcon.inVisible()
        // Runs the same three-stage animation as permissionRight, this time on the error mark.
        binding.permissionError.scaleX(
            floatArrayOf(1f, 0f),
            150L,
            doneListener = {
                binding.permissionError.scaleX(
                    floatArrayOf(0f, 1f),
                    150L,
                    doneListener = {
                        arrayOf(
                            binding.permissionError.scaleX(
                                floatArrayOf(1f, 0.3f, 1f),
                                interpolator = BounceInterpolator()
                            ),
                            binding.permissionError.scaleY(
                                floatArrayOf(1f, 0.3f, 1f),
                                interpolator = BounceInterpolator()
                            )
                        ).playAnimateSet(300L)
                    }
                ).start()
            }
        ).start()

    }

    /**
     * Lets callers change the tip visibility after the tipVisible attribute has been applied at
     * inflation.
     */
    fun setTipVis(vis: Boolean) {
        binding.tvTip.setVisible(vis)
    }
}

/**
 * The forms the marks' animations are called in here (values as an array, then the duration and
 * doneListener), on top of the calraro.extension animators.
 */
private fun View.scaleX(
    values: FloatArray, duration: Long = 500L,
    interpolator: Interpolator = LinearInterpolator(), doneListener: (() -> Unit)? = null
): Animator = scaleX(*values, duration = duration, interpolator = interpolator, end = doneListener)

/**
 * Mirrors the scaleX adapter with the same defaults of 500 ms and a linear interpolator.
 */
private fun View.scaleY(
    values: FloatArray, duration: Long = 500L,
    interpolator: Interpolator = LinearInterpolator(), doneListener: (() -> Unit)? = null
): Animator = scaleY(*values, duration = duration, interpolator = interpolator, end = doneListener)

/**
 * Spreads the array into the vararg playAnimateSet and passes one duration for the whole set.
 */
private fun Array<Animator>.playAnimateSet(duration: Long) = playAnimateSet(*this, duration = duration)

/*
 * Shows a day's track summary as styled text, a legend image that follows the saved line style,
 * and an optional home ad banner. The init block and onLineStyleChange pick the image from the
 * stored BaseValueStorage.lineColor or a given style. onLineMode and onPointMode only switch its
 * visibility. showTrackInformation builds three spanned texts in which each number is highlighted,
 * and onNight and onDayLight recolour those texts. The visibility rule reads storage and not the
 * style argument, so the new style must be saved before onLineStyleChange is called, or the image
 * keeps the old visibility.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import android.text.SpannedString

import coil.load

import com.calraro.storage.model.TrackInformation
import com.dorrerix.base.utils.setVisible
import com.dorrerix.base.utils.gone
import com.dorrerix.base.utils.visible
import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.databinding.ViewTrackInformationLayoutBinding
import com.dorrerix.footprint.entity.HomeADResponse
import com.dorrerix.footprint.ui.setting.LineStyleResource
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.sdk.common.push.PushUtil
import com.dorrerix.sksh.base.viewbinding.ViewViewBindingDelegate

class TrackInformationView constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val viewBinding by ViewViewBindingDelegate(this, ViewTrackInformationLayoutBinding::class.java)

    /**
     * Runs once at construction, so the image matches the saved style before any onLineStyleChange
     * call.
     */
    init {
        // The image is hidden only when the stored value equals SolidColor.value; any other stored
        // value shows it.
        viewBinding.ivHomeSpeedGradient.setVisible(BaseValueStorage.lineColor != LineStyleResource.SolidColor.value)
        when (LineStyleResource.format(BaseValueStorage.lineColor)) {
            LineStyleResource.Standard -> {
                viewBinding.ivHomeSpeedGradient.load(R.drawable.home_speed_gradient)
            }
            LineStyleResource.Fast -> {
                viewBinding.ivHomeSpeedGradient.load(R.drawable.home_speed_gradient_fast)
            }
            LineStyleResource.Simple -> {
                viewBinding.ivHomeSpeedGradient.load(R.drawable.home_speed_gradient_simple)
            }
            // Nothing is loaded for SolidColor because the line above already hides the image.
            LineStyleResource.SolidColor -> {

            }
            LineStyleResource.AltStandard -> {
                viewBinding.ivHomeSpeedGradient.load(R.drawable.home_altitude_gradient_standard)
            }
        }
    }

    /**
     * Each number is wrapped in spaces and given colour, size and font spans that run from
     * spanStart to the builder's current length. For a distance of 3.5 the text " 3.5 " is
     * appended and the spans cover exactly those five characters.
     */
    fun showTrackInformation(data: TrackInformation) {
        viewBinding.run {
            tvMoveDistance.text = SpannableStringBuilder().apply {
                append("今天移动了")
                // New span objects are made for each range because setting a span object a second
                // time moves it instead of copying it.
                val spans = arrayOf(
                    ForegroundColorSpan("#FF24D6CC".toColor()),
                    AbsoluteSizeSpan(resources.getDimension(R.dimen.dp16).toInt()),
                    TypefaceSpan(
                        Typeface.create(
                            ResourcesCompat.getFont(
                                context, R.font.akrobat_extrabold
                            ), Typeface.NORMAL
                        )
                    )
                )
                // The start is taken before the value is appended, so the spans cover only the
                // value and its padding spaces.
                val spanStart = length
                append(" ${data.distance} ")
                // SPAN_INCLUSIVE_EXCLUSIVE does not grow the span for text added at its end, so
                // the unit suffix appended next stays in the plain style.
                spans.forEach { span ->
                    setSpan(span, spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                append("公里")
            }.toSpannedString()

            // Same pattern as the distance text, with the speed value and a km/h suffix.
            tvSpeedMax.text = SpannableStringBuilder().apply {
                append("最高时速为")
                val spans = arrayOf(
                    ForegroundColorSpan("#FF24D6CC".toColor()),
                    AbsoluteSizeSpan(resources.getDimension(R.dimen.dp16).toInt()),
                    TypefaceSpan(
                        Typeface.create(
                            ResourcesCompat.getFont(
                                context, R.font.akrobat_extrabold
                            ), Typeface.NORMAL
                        )
                    )
                )
                val spanStart = length
                append(" ${data.speed} ")
                spans.forEach { span ->
                    setSpan(span, spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                append("km/h")
            }.toSpannedString()

            // Holds two highlighted numbers, the stop count and then the point count, each with
            // its own span range.
            tvStopPoint.text = SpannableStringBuilder().apply {
                append("共停留")
                val spans = arrayOf(
                    ForegroundColorSpan("#FF24D6CC".toColor()),
                    AbsoluteSizeSpan(resources.getDimension(R.dimen.dp16).toInt()),
                    TypefaceSpan(
                        Typeface.create(
                            ResourcesCompat.getFont(
                                context, R.font.akrobat_extrabold
                            ), Typeface.NORMAL
                        )
                    )
                )
                val spanStart = length
                append(" ${data.statPlaceNum} ")
                spans.forEach { span ->
                    setSpan(span, spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                append("次，记录")

                // A second set of spans is needed; reusing the first array would move those spans
                // off the stop count onto the point count.
                val spans2 = arrayOf(
                    ForegroundColorSpan("#FF24D6CC".toColor()),
                    AbsoluteSizeSpan(resources.getDimension(R.dimen.dp16).toInt()),
                    TypefaceSpan(
                        Typeface.create(
                            ResourcesCompat.getFont(
                                context, R.font.akrobat_extrabold
                            ), Typeface.NORMAL
                        )
                    )
                )
                val spanStart2 = length
                append(" ${data.pointNum} ")
                spans2.forEach { span ->
                    setSpan(span, spanStart2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                append("个足迹点")
            }.toSpannedString()
        }
    }

    /**
     * Visibility comes from stored storage, while the image comes from the style argument. Only
     * Fast, Simple and Standard send a UMengEvent, each tagged with its own trackstyle value.
     */
    fun onLineStyleChange(style: LineStyleResource) {

        viewBinding.ivHomeSpeedGradient.setVisible(BaseValueStorage.lineColor != LineStyleResource.SolidColor.value)
        if (style == LineStyleResource.Fast) {
            UMengEvent(FootPrintApplication.instance, "set_pageshow", mapOf("trackstyle" to "jump"))
            viewBinding.ivHomeSpeedGradient.load(R.drawable.home_speed_gradient_fast)
        } else if (style == LineStyleResource.Simple) {
            UMengEvent(FootPrintApplication.instance, "set_pageshow", mapOf("trackstyle" to "ssimple"))
            viewBinding.ivHomeSpeedGradient.load(R.drawable.home_speed_gradient_simple)
        } else if (style == LineStyleResource.Standard) {
            UMengEvent(FootPrintApplication.instance, "set_pageshow", mapOf("trackstyle" to "standard"))
            viewBinding.ivHomeSpeedGradient.load(R.drawable.home_speed_gradient)
        } else if (style == LineStyleResource.SolidColor) {

        } else if (style == LineStyleResource.AltStandard) {
            viewBinding.ivHomeSpeedGradient.load(R.drawable.home_altitude_gradient_standard)
        }
    }

    /**
     * 设置为线模式
     */
    fun onLineMode() {
        // Applies the same visibility rule as init without reloading, so it relies on a drawable
        // set earlier.
        viewBinding.ivHomeSpeedGradient.setVisible(BaseValueStorage.lineColor != LineStyleResource.SolidColor.value)
    }

    fun onPointMode() {
        // Point mode hides the image whatever the stored style is.
        viewBinding.ivHomeSpeedGradient.gone()
    }

    /**
     * Only the base text colour changes; the ForegroundColorSpan on each number still overrides
     * it, so the numbers keep their highlight colour.
     */
    fun onNight() {
        viewBinding.tvMoveDistance.setTextColor(Color.WHITE)
        viewBinding.tvSpeedMax.setTextColor(Color.WHITE)
        viewBinding.tvStopPoint.setTextColor(Color.WHITE)
        invalidate()
    }

    fun onDayLight() {
        viewBinding.tvStopPoint.setTextColor("#FF3A4144".toColor())
        viewBinding.tvSpeedMax.setTextColor("#FF3A4144".toColor())
        viewBinding.tvMoveDistance.setTextColor("#FF3A4144".toColor())
        invalidate()
    }

    /**
     * Shows the ad container with the entity's image and title. Each call replaces the click
     * listener, so a tap pushes the URL of the latest entity. Nothing in this view hides the
     * container again.
     */
    fun setHomeAD(entity: HomeADResponse) {
        viewBinding.clHomeAd.visible()
        viewBinding.ivHomeAd.load(
            entity.image
        )
        viewBinding.tvHomeAd.text = entity.title
        viewBinding.clHomeAd.setOnClickListener {
            PushUtil.push(context, entity.url)
        }
    }
}

/** The built text as an immutable SpannedString. */
private fun SpannableStringBuilder.toSpannedString() = SpannedString(this)

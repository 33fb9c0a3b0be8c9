/*
 * Shows a full-screen, dimmed dialog that the user cannot dismiss with back or an outside tap. It
 * tells the user how many places of the given OpenType were newly lit, with the count drawn in a
 * larger accent-coloured custom font. ivCancel simply closes the dialog. shadowView runs the
 * optional callback, opens LightCityActivityRouter and then closes. Close and view clicks call
 * UMengEvent only for City and Country; Province clicks record nothing.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import com.calraro.storage.cloudstorage.StorageManager
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogLightCityLayoutBinding
import com.dorrerix.footprint.ui.accomplish.LightCityActivityRouter
import com.dorrerix.footprint.ui.accomplish.OpenType
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.router.getRouterSource

class LightCityDialog(
    private val context: Context,
    private val type: OpenType,
    private val lightNum: Int,
    private val click: (LightCityDialog.() -> Unit)? = null
) : BaseDialog<DialogLightCityLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (window?.attributes as WindowManager.LayoutParams).apply {
            // FILL gravity together with MATCH_PARENT width and height makes the dialog window
            // cover the whole screen.
            gravity = Gravity.FILL
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Back press and outside touches do not close the dialog, so only the ivCancel and
        // shadowView handlers below can dismiss it.
        setCancelable(false)
        window?.setDimAmount(0.7f)
        viewBinding.apply {
            // This is a when expression, so it must cover every OpenType value; adding a type
            // means adding its unit text here.
            val unit = when (type) {
                OpenType.City -> "个城市"
                OpenType.Province -> "个省份"
                OpenType.Country -> "个国家"
            }
            // The text is built as the fixed prefix, then the styled count, then the unit; for
            // example, lightNum 3 with City gives the prefix, a large accent "3", then the city
            // unit.
            tvInfo.text = buildSpannedString {
                append("新点亮了")
                // The colour, size and font spans cover only the text appended inside this block,
                // so the prefix and unit keep the TextView's own style; getDimension returns
                // pixels, and toInt drops the fraction.
                inSpans(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color
                        .colorAccent)),
                    AbsoluteSizeSpan(context.resources.getDimension(R.dimen.dp26).toInt()),
                    TypefaceSpan(
                        Typeface.create(
                            ResourcesCompat.getFont(StorageManager.context, R.font.dingtalk_jinbuti),
                            Typeface.NORMAL
                        )
                    )
                ) { append("$lightNum") }
                append(unit)
            }
            // For Province no event is sent before the dialog is dismissed.
            ivCancel.setSafeOnClickListener {
                when (type) {
                    OpenType.City -> UMengEvent(context, "new_city_popup", "close")
                    OpenType.Country -> UMengEvent(context, "new_country_popup", "close")
                    else -> {}
                }
                dismiss()
            }
            shadowView.setSafeOnClickListener {
                when (type) {
                    OpenType.City -> UMengEvent(context, "new_city_popup", "view_now")
                    OpenType.Country -> UMengEvent(context, "new_country_popup", "view_now")
                    else -> {}
                }
                // The callback runs before the launch and the dismiss, with this dialog as
                // receiver, so it still sees the dialog showing.
                click?.invoke(this@LightCityDialog)
                // The router source is taken from the clicked view it.
                LightCityActivityRouter.launch(it.getRouterSource())
                dismiss()
            }
        }
    }

}

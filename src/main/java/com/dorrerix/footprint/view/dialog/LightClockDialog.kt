/*
 * Shows a full-screen check-in card for one city and can save the card as an image to the album.
 * onCreate fills the card with the current user's nickname and, when bound, the avatar. It picks
 * one random colour, which tints the badge, the city name and the city polygon outline and fill.
 * The card also shows the year and a month/day label from the entity's date. ivCancel dismisses
 * the dialog. tvSave renders consRoot to a bitmap and saves it under a timestamped name.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.core.view.drawToBitmap
import com.calraro.storage.cloudstorage.StorageManager
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogCityClockLayoutBinding
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.dayFormat
import com.dorrerix.footprint.util.formatDate
import com.dorrerix.footprint.util.dp
import com.dorrerix.footprint.util.monthFormat
import com.dorrerix.footprint.util.umeng.UMengEvent
import java.text.SimpleDateFormat
import java.util.Date

class LightClockDialog(
    context: Context,
    private val entity: LightClockEntity,
    private val click: (LightClockDialog.() -> Unit)? = null
) : BaseDialog<DialogCityClockLayoutBinding>(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (window?.attributes as WindowManager.LayoutParams).apply {
            gravity = Gravity.FILL
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.setDimAmount(0.7f)
        setCancelable(false)
        viewBinding.apply {
            // This runs only when a user is returned, and the avatar is loaded only when isBind is
            // 1; otherwise these views keep their layout defaults.
            UserUtil.getUser()?.run {
                name.text = wxNickname
                if (isBind == 1) {
                    FileUtil.displayImageCircle(
                        StorageManager.context,
                        ivAvatar
                    )
                }
            }
            // One colour is picked per dialog, so the badge, name and polygon below always match
            // each other.
            val color = getRandomColor()
            val badge = getRandomBadge(entity.cityName)
            ivBadge.setImageResource(badge)
            // SRC_ATOP paints the colour over only the badge's opaque pixels, keeping the badge
            // shape and its transparent areas.
            ivBadge.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            cityName.text = entity.cityName
            cityName.setTextColor(color)
            // The outline is drawn 2dp wide in the chosen colour, and the fill uses the same
            // colour at alpha 30 of 255, about 12% opacity.
            polyView.setCityPolygon(
                AccomplishCommon.getCityPoints(entity.cityName, context),
                color,
                2.dp,
                ColorUtils.setAlphaComponent(color, 30)
            )
            datePlayRo.rotText = formatDate(entity.date, "yyyy")
            // The month and day are joined with a slash for the top label, and the year goes to
            // the rotated text above.
            val dateStr = "${monthFormat(entity.date)}/${dayFormat(entity.date)}"
            tvTopDate.text = dateStr
            ivCancel.setSafeOnClickListener {
                UMengEvent(context, "checkin_popup", "close")
                dismiss()
            }
            tvSave.setSafeOnClickListener {
                UMengEvent(context, "checkin_popup", "save_album")
                // Posting to polyView defers the snapshot until its queued layout and drawing have
                // run; drawToBitmap throws if consRoot has not been laid out.
                polyView.post {
                    // The name has second precision, so two saves within the same second produce
                    // the same base name.
                    val sdf = SimpleDateFormat("yyyyMMddHHmmss")
                    if (FileUtil.saveToAlbum(context, consRoot.drawToBitmap(), sdf.format(
                            Date()
                        ) + "城市打卡"))
                        // A toast appears only when saveToAlbum returns true; a failed save shows
                        // nothing.
                        showToast("保存成功")
                }
            }
        }
    }

    /**
     * One of four fixed colours is chosen with equal chance on each call.
     */
    private fun getRandomColor(): Int {
        return Color.parseColor(
            listOf(
                "#6C79FF",
                "#AB75FF",
                "#6EE99B",
                "#F99060"
            ).random()
        )
    }

    private fun getRandomBadge(name: String): Int {
        // Names longer than four characters always get badge 01; for example, a five-character
        // name gets badge 01, while a two-character name may get any of the four.
        return if (name.length > 4) {
            R.drawable.image_badge_01
        } else {
            listOf(
                R.drawable.image_badge_01,
                R.drawable.image_badge_02,
                R.drawable.image_badge_03,
                R.drawable.image_badge_04
            ).random()
        }
    }
}

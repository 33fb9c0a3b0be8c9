/*
 * Shows a captured map bitmap full screen with a logo watermark stamped near its bottom centre,
 * and lets the user save the stamped image to the album. The watermark variant follows
 * MapStyleResource.shareMapIsDark. close is wired to the dismiss listener, so it fires however the
 * dialog ends.
 */
package com.dorrerix.footprint.view.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import coil.load
import coil.transform.RoundedCornersTransformation
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogScreenShotLayoutBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.umeng.UMengEvent
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 截图的时候显示这个，查看截图并可保存到相册
 */
class ScreenShotDialog(
    private val activity: Activity,
    private val bitmap: Bitmap,
    private val close: () -> Unit
) : BaseDialog<DialogScreenShotLayoutBinding>(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretches the window to fill the screen. The non-null cast requires the window to exist
        // at this point.
        val attributes = window?.attributes as WindowManager.LayoutParams
        attributes.gravity = Gravity.FILL
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes

        val markBitmap = BitmapFactory.decodeResource(
            context.resources, if (MapStyleResource.shareMapIsDark) R.drawable.logo_mark_night else R.drawable.logo_mark_light
        )
        // Centres the mark horizontally and places its top dp40 above the bottom edge. For
        // example, a 1080×2000 bitmap with a 200×100 mark gives left 440 and top 1900 minus dp40,
        // in pixels.
        val markBitmapBmp = FileUtil.addMarkForPicture(
            bitmap,
            markBitmap,
            left = (bitmap.width / 2 - markBitmap.width / 2).toFloat(),
            top = (bitmap.height - markBitmap.height - context.resources.getDimension(R.dimen.dp40))
        )

        // Only the preview is rounded by dp25. Saving uses markBitmapBmp directly, so the saved
        // file keeps square corners.
        getViewBinding().ivPic.load(markBitmapBmp) {
            transformations(RoundedCornersTransformation(context.resources.getDimension(R.dimen.dp25)))
        }
        // Drawing system bar backgrounds is required for the navigation bar colour set next to
        // take effect.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.navigationBarColor = ContextCompat.getColor(context, R.color.black)
        UMengEvent(context, "share")
        getViewBinding().tvSave.setSafeOnClickListener {
            UMengEvent(context, "share_download")
            // The file name is the current time in yyyyMMddHHmmss form followed by 地图截屏.
            val date = SimpleDateFormat("yyyyMMddHHmmss")
            // A toast appears only when saveToAlbum returns true. A false result shows nothing.
            if (FileUtil.saveToAlbum(
                    context,
                    markBitmapBmp,
                    "${date.format(Date())}地图截屏"
                )
            ) {
                showToast("保存成功")
            }
        }
        getViewBinding().ivDismiss.setSafeOnClickListener {
            dismiss()
        }
        // Because it is registered here, close runs on every dismissal, including the ivDismiss
        // tap.
        setOnDismissListener {
            close()
        }
    }
}

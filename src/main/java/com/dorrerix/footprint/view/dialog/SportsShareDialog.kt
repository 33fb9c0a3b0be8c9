/*
 * Shows a caller-supplied bitmap full screen, drawn twice: a sharp copy with rounded corners sits
 * over a blurred copy of itself. Save writes the bitmap to the album under a time-stamped name,
 * and the close icon dismisses. Every dismissal, however it is triggered, calls close.
 */
package com.dorrerix.footprint.view.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import coil.load
import coil.transform.BlurTransformation
import coil.transform.RoundedCornersTransformation
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseDialog
import com.dorrerix.footprint.databinding.DialogSportsShareLayoutBinding
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.umeng.UMengEvent
import java.text.SimpleDateFormat
import java.util.Date
import androidx.core.content.ContextCompat

class SportsShareDialog(context: Context ,private val bitmap: Bitmap,private val close: () -> Unit) : BaseDialog<DialogSportsShareLayoutBinding>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (window?.attributes as WindowManager.LayoutParams).apply {
            gravity = Gravity.FILL
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        viewBinding.ivPic.load(bitmap){
            transformations(RoundedCornersTransformation(context.resources.getDimension(R.dimen.dp25)))
        }
        viewBinding.ivBackground.load(bitmap){
            // A blur radius of 5 with sampling 10 turns the same bitmap into a soft backdrop
            // behind the sharp copy.
            transformations(BlurTransformation(context, 5f, 10f), RoundedCornersTransformation())
        }
        //由窗口绘制系统栏背景，导航栏设为黑色
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.navigationBarColor = ContextCompat.getColor(context, R.color.black)
        UMengEvent(context, "share")
        viewBinding.tvSave.setSafeOnClickListener {
            // The 14-digit timestamp is accurate to the second, so two saves within the same
            // second produce the same name.
            val fileName = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "运动分享"
            // A toast appears only when saving reports success; a failed save shows nothing.
            if (FileUtil.saveToAlbum(context, bitmap, fileName)) {
                showToast("保存成功")
            }
        }
        viewBinding.ivDismiss.setSafeOnClickListener {
            this.dismiss()
        }
        setOnDismissListener {
            close()
        }
    }
}

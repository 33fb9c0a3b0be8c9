/*
 * A home-screen panel that shows the user's travel achievements: level progress, unlocked world
 * area, distance, recorded days, and how many countries, provinces and cities are lit. Most tiles
 * log an analytics event and open a detail screen when tapped. setInfo reads the cached
 * achievement data and the calculation-finished flag, and it must be called again to refresh the
 * numbers. Until that flag is set, an overlay covers the panel and every view under consRoot is
 * disabled. Dragging vertically on the time layout resizes consRoot between two height bounds.
 * shareBitmap merges the share background and the top bar into one bitmap.
 */
package com.dorrerix.footprint.ui.home.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import androidx.core.view.updateLayoutParams

import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.setHeight
import com.dorrerix.base.utils.setVisible
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ViewAccomplishInfoLayoutBinding
import com.dorrerix.footprint.ui.accomplish.AccomplishActivityRouter
import com.dorrerix.footprint.ui.accomplish.AccomplishCommon
import com.dorrerix.footprint.ui.accomplish.OpenType
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.UserUtil
import com.dorrerix.footprint.util.dp
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.webview.WebViewActivityRouter
import com.dorrerix.router.getRouterSource

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

import timber.log.Timber

class AccomplishInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(
    context,
    attrs
) {
    /**
     * Inflating with attachToRoot set to true returns this view itself, so the binding finds its
     * children inside this layout.
     */
    private val viewBinding = ViewAccomplishInfoLayoutBinding
        .bind(LayoutInflater.from(context).inflate(R.layout.view_accomplish_info_layout, this, true))

    /**
     * Raw screen coordinates of the previous touch event. handleTouchEvent overwrites them after
     * every event, so each move is measured from the last event rather than from the press.
     */
    private var startX = 0f
    private var startY = 0f

    /**
     * Lower bound for the dragged consRoot height. It is resolved on first use from a dimension
     * resource.
     */
    private val minHeight: Float by lazy {
        resources.getDimension(R.dimen.dp340)
    }

    /**
     * Upper bound for the dragged height. Touch handling replaces it with the root height minus
     * 80dp once a posted task runs; 1000 px applies until then.
     */
    private var maxHeight: Float = 1000f

    var listener: Listener? = null

    init {
        initView()
        initClick()
    }

    /**
     * Each tile gets its own drawable instance because a Drawable keeps one set of bounds, and
     * sharing one instance across views of different sizes would make them fight over it.
     */
    private fun initView() {

        viewBinding.shareBgColor.updateLayoutParams {
            height = 417.dp.toInt()
        }
        viewBinding.shareBgColor.requestLayout()
        viewBinding.timeLayout.setTouchEvent(::handleTouchEvent)

        loadAvatar()

        viewBinding.consMile.background = createGradientStrokeDrawable()
        viewBinding.consRecordDay.background = createGradientStrokeDrawable()
        viewBinding.conCountry.background = createGradientStrokeDrawable()
        viewBinding.consProvince.background = createGradientStrokeDrawable()
        viewBinding.consCity.background = createGradientStrokeDrawable()
    }

    /**
     * Only a bound user (isBind == 1) gets the avatar and nickname; otherwise the layout's
     * defaults stay. The method is public so it can be rerun after the user changes.
     */
    fun loadAvatar() {
        UserUtil.getUser()?.let {
            if (it.isBind == 1) {
                FileUtil.displayImageCircle(context, viewBinding.ivAvatar)
                viewBinding.tvName.text = it.wxNickname
                invalidate()
            }
        }
    }

    /**
     * Each tile reports "achievement_click" with a label for that tile before it navigates.
     * Mileage opens a page bundled in the app's assets, while the region tiles open the accomplish
     * screen with the matching OpenType.
     */
    private fun initClick() {
        viewBinding.imageShare.setSafeOnClickListener {
            listener?.onShareClicked()
        }
        //里程
        viewBinding.consMile.setSafeOnClickListener {
            UMengEvent(
                context,
                "achievement_click",
                "total_mileage"
            )
            WebViewActivityRouter.launch(
                source = getRouterSource(),
                url = "file:///android_asset/dist/index.html"
            )
        }
        viewBinding.conCountry.setSafeOnClickListener {
            UMengEvent(
                context,
                "achievement_click",
                "country"
            )
            AccomplishActivityRouter.launch(
                source = it.getRouterSource(),
                type = OpenType.Country
            )
        }
        viewBinding.consProvince.setSafeOnClickListener {
            UMengEvent(
                context,
                "achievement_click",
                "province"
            )
            AccomplishActivityRouter.launch(
                source = it.getRouterSource(),
                type = OpenType.Province
            )
        }
        viewBinding.consCity.setSafeOnClickListener {
            UMengEvent(
                context,
                "achievement_click",
                "city"
            )
            AccomplishActivityRouter.launch(
                source = it.getRouterSource(),
                type = OpenType.City
            )
        }
    }

    /**
     * 设置信息
     */
    fun setInfo() {
        // The overlay and the enabled state flip together from the same flag, so a partly computed
        // state is never interactive.
        viewBinding.loadingOverlay.setVisible(!BaseValueStorage.isFinishAccomplishCalculateOfC)
        viewBinding.consRoot.setAllChildrenEnabled(BaseValueStorage.isFinishAccomplishCalculateOfC)
        // Countries come from the second element of each region-name pair, and provinces and
        // cities come from the keys of the light-info maps. The sizes of these lists are the
        // counts shown further down.
        val countries =
            AccomplishCommon.getRegionNames(context, OpenType.Country).map { it.second }
        val provinces =
            AccomplishCommon.getLightInfoByType(context, OpenType.Province).keys.toList()
        val cities = AccomplishCommon.getLightInfoByType(context, OpenType.City).keys.toList()
        val data = AccomplishCommon.getAccCacheOfAchievementDto()
        Timber.d("achieveInfo-------${data}")
        viewBinding.apply {
            countryRound.setData(countries)
            provinceRound.setData(provinces)
            cityRound.setData(cities)


            // The maximum comes first, as progress is capped at the maximum it is set under. The
            // animation below runs from progressBar.min up to this progress.
            progressBar.max = data.nextLevelExp
            progressBar.progress = data.currLevelExp
            tvLevel.text = "Lv.${data.level}"


            // Example: currLevelExp 30 with nextLevelExp 120 gives 0.25 × 100 = 25, shown as
            // "25%". The zero check keeps the division from running when no next level is set.
            tvPercentage.text = if (data.nextLevelExp != 0)
                "${((data.currLevelExp.toFloat() / data.nextLevelExp.toFloat()) * 100).toInt()}%"
            else
                "0%"

            // The ratio is scaled to a percentage and then rounded to one place by keepDecimal
            // before it is placed into the label text.
            val unlockedArea = (data.worldAreaSizeRatio.toFloat() * 100).keepDecimal(1)
            tvOpenArea.text = "已解锁${unlockedArea}%世界面积"
            // Meters are divided by 1000 for kilometres and shown with two decimals.
            mile.text = data.totalMeters.div(1000).toFloat().keepDecimal(2).toString()
            recordDay.text = data.dayCount.toString()
            country.text = countries.size.toString()
            province.text = provinces.size.toString()
            city.text = cities.size.toString()

            // 创建动画
            val animation =
                ObjectAnimator.ofInt(
                    progressBar,
                    "progress",
                    progressBar.min,
                    progressBar.progress
                )
            // ObjectAnimator drives setProgress through the "progress" property name, so the bar
            // fills visibly over 800 ms every time setInfo runs.
            animation.duration = 800
            animation.start()
        }


    }

    interface Listener {
        fun onShareClicked()
    }

    /**
     * Only vertical-dominant moves resize the panel. Example: consRoot is 600 px and the finger
     * moves up 40 px, so disY is -40 and lastHeight becomes 640. That value is applied only if it
     * lies between minHeight and maxHeight; otherwise the height stays as it is.
     */
    private fun handleTouchEvent(motionEvent: MotionEvent) {
        val x = motionEvent.rawX
        val y = motionEvent.rawY
        // The post defers reading the root height until pending layout has run. The new maxHeight
        // therefore takes effect on later events, not on this one.
        viewBinding.root.post {
            maxHeight =
                viewBinding.root.height - resources.getDimension(R.dimen.dp80)
        }
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // 手指按下
                startX = x
                startY = y
            }

            MotionEvent.ACTION_MOVE -> {
                val disX = (x - startX).toInt()
                val disY = (y - startY).toInt()
                if (abs(disY) > abs(disX)) {
                    // 上下滑动
                    val lastHeight = viewBinding.consRoot.height - disY
                    if (lastHeight >= minHeight && lastHeight <= maxHeight) {
                        viewBinding.consRoot.setHeight(lastHeight)
                    }
                }
            }
        }
        // Resetting the start point after every event makes each move apply only the distance
        // since the previous event, so the height follows the finger step by step.
        startX = x
        startY = y
    }

    /**
     * The views must already be laid out, because drawToBitmap throws on a view that has not been
     * laid out. Here height is the logo image height plus 20dp plus 15dp, and the top bar is drawn
     * so its bottom sits that far above the bottom of the background. Example: with a 1200 px
     * background, a 150 px bar and height 100, the bar is drawn at y = 950.
     */
    fun shareBitmap(): Bitmap {
        val height = BitmapFactory.decodeResource(resources, R.drawable.logo_mark_night).height +
                resources.getDimension(R.dimen.dp20) + resources.getDimension(R.dimen.dp15)
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.parseColor("#00313948"),
                Color.parseColor("#8F243146"),
                Color.parseColor("#CC243146"),
                Color.parseColor("#E6243146")
            )
        )
        // Assigning the gradient changes the on-screen background as well as the captured one, and
        // it stays that way after sharing.
        viewBinding.shareBgColor.background = gradientDrawable
        val backgroundBitmap = viewBinding.shareBgColor.drawToBitmap()
        val applicationLogo = viewBinding.consTop.drawToBitmap()
        val combinedBitmap =
            Bitmap.createBitmap(
                viewBinding.shareBgColor.width,
                viewBinding.shareBgColor.height,
                Bitmap.Config.ARGB_8888
            )
        val combinedCanvas = Canvas(combinedBitmap)
        combinedCanvas.drawBitmap(backgroundBitmap, 0f, 0f, null)
        combinedCanvas.drawBitmap(
            applicationLogo,
            0f,
            viewBinding.shareBgColor.height.toFloat() - viewBinding.consTop.height - height,
            null
        )
        return combinedBitmap
    }

    /**
     * The stroke is 0.5dp wide with a gradient at 45°, the corners are 6dp, and the fill is white
     * at a very low alpha.
     */
    private fun createGradientStrokeDrawable(): GradientStrokeDrawable {
        return GradientStrokeDrawable(
            strokeWidth = resources.getDimension(R.dimen.dp0_5),
            colors = intArrayOf(
                Color.parseColor("#30FFF3"),

                Color.parseColor("#1230FFF3"),

                Color.parseColor("#003AF4F3"),

                Color.parseColor("#008E9CF4"),

                Color.parseColor("#6076FF")
            ),
            angle = 45f,
            cornerRadius = resources.getDimension(R.dimen.dp6),
            fillColor = Color.parseColor("#0DFFFFFF")
        )
    }

    /**
     * Depth-first recursion sets isEnabled on the view and on every descendant, not only on its
     * direct children.
     */
    fun View.setAllChildrenEnabled(enabled: Boolean) {
        // 设置当前 View 本身的可用状态
        this.isEnabled = enabled
        // 遍历所有子对象并递归设置
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.setAllChildrenEnabled(enabled)
            }
        }
    }

    /**
     * A rounded rectangle with a translucent fill, drawn under a stroke whose linear gradient is
     * rebuilt whenever the bounds change.
     */
    class GradientStrokeDrawable(
        private val strokeWidth: Float,           // 描边宽度
        private val colors: IntArray,             // 渐变颜色数组
        private val angle: Float = 0f,            // 渐变角度
        private val cornerRadius: Float = 0f,     // 圆角半径
        private val fillColor: Int = Color.TRANSPARENT // 填充颜色(默认透明)
    ) : Drawable() {

        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = this@GradientStrokeDrawable.strokeWidth
        }

        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = fillColor
        }

        private val rect = RectF()

        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            // 根据角度计算渐变的起点和终点
            val radians = Math.toRadians(((angle % 360 + 360) % 360).toDouble())  // 将角度转换为弧度
            val cosAngle = cos(radians)
            val sinAngle = sin(radians)

            // 计算对角线的长度，用于渐变的终点
            val centerX = bounds.exactCenterX()
            val centerY = bounds.exactCenterY()
            // The gradient runs through the center along the angle, reaching half the diagonal
            // each way. Example: for 100×60 bounds at 45°, the length is hypot(50, 30) ≈ 58.3, so
            // each end is about 41.2 px off the center on both axes. Because y grows downward, it
            // runs from top-left to bottom-right.
            val length: Float =
                hypot(bounds.width() / 2f, bounds.height() / 2f)

            // 设置渐变器起点和终点
            val gradient = LinearGradient(
                (centerX - length * cosAngle).toFloat(), (centerY - length * sinAngle).toFloat(), // 渐变起点
                (centerX + length * cosAngle).toFloat(), (centerY + length * sinAngle).toFloat(), // 渐变终点
                colors,
                null,
                Shader.TileMode.CLAMP
            )

            // With null positions passed above, the colors are spread evenly along that line and
            // clamped beyond its ends.
            strokePaint.shader = gradient
        }

        override fun draw(canvas: Canvas) {
            // The fill covers the full bounds. The rect is then inset by half the stroke width so
            // the stroke's outer edge lands on the bounds instead of half of it being drawn
            // outside.
            rect.set(bounds)

            // 绘制填充颜色(先绘制填充确保不被描边遮盖)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)

            // 绘制描边（通过缩放rect使描边在中心显示）
            val halfStroke = strokeWidth / 2f
            rect.inset(halfStroke, halfStroke)  // 缩小区域以定位描边中心位置
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
        }

        /**
         * Paint alpha replaces the alpha channel of each paint's color, so a call here overrides
         * the fill color's own low alpha.
         */
        override fun setAlpha(alpha: Int) {
            strokePaint.alpha = alpha
            fillPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            strokePaint.colorFilter = colorFilter
            fillPaint.colorFilter = colorFilter
        }

        /**
         * The fill is semi-transparent and the rounded corners leave pixels uncovered, so the
         * drawable is never opaque.
         */
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}

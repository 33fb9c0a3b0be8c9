/*
 * Draws a read-only line chart of distances against time labels, with a close button that forwards
 * its clicks to a callback set by the caller. The chart is set up once during construction with no
 * touch, legend or grid, a bottom X axis and only the left Y axis, and axis text colored from the
 * stored map mode. setChartData places each distance at its list index and maps indices back to
 * the times list for labels, so the two lists must line up by position. getChartImage renders the
 * view to a bitmap with the close controls hidden, and shareMode removes the button.
 */
package com.dorrerix.footprint.ui.trip.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.calraro.extension.alpha
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.dorrerix.base.utils.gone
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ViewHomeTripChartBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource

class HomeTripChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewHomeTripChartBinding =
        ViewHomeTripChartBinding.inflate(LayoutInflater.from(context), this, true)

    // 回调接口
    private var onCloseClickListener: (() -> Unit)? = null

    /**
     * The binding is inflated in its property initializer before this block runs, so the chart and
     * button already exist here.
     */
    init {
        initChart()
        setupListeners()
    }

    private fun initChart() {
        binding.chartView.apply {
            description.isEnabled = false
            legend.isEnabled = false
            setTouchEnabled(false)
            isDragEnabled = false
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawGridBackground(false)
            setBackgroundColor(Color.TRANSPARENT)
            // Plays a one-second animation along the X axis when the chart is first drawn.
            animateX(1000)

            // X轴设置
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                setDrawAxisLine(true)
                axisLineWidth = 1f
                textSize = 10f
                // The map mode is read once here; updateTheme changes the color later.
                textColor = if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
                    Color.WHITE
                } else {
                    Color.parseColor("#666666")
                }
                labelRotationAngle = 0f
                // Keeps the first and last X labels from being cut off at the chart edges.
                setAvoidFirstLastClipping(true)
            }

            // Y轴设置
            axisLeft.apply {
                setDrawGridLines(false)
                setDrawAxisLine(true)
                axisLineWidth = 1f
                textSize = 10f
                textColor = if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
                    Color.WHITE
                } else {
                    Color.parseColor("#666666")
                }
                setDrawZeroLine(false)
            }

            // 右侧Y轴隐藏
            axisRight.isEnabled = false

            // 图表内边距
            setExtraOffsets(10f, 0f, 10f, 15f)
        }
    }

    private fun setupListeners() {
        binding.btnClose.setOnClickListener {
            onCloseClickListener?.invoke()
        }
    }

    // 设置关闭按钮点击回调
    fun setOnCloseClickListener(listener: () -> Unit) {
        onCloseClickListener = listener
    }

    // 设置图表数据
    fun setChartData(times: List<String>, distances: List<Double>) {

        // Each point's X value is its index; for example, distances [1.2, 3.5] give the points (0,
        // 1.2) and (1, 3.5).
        val entries = distances.mapIndexed { index, distance ->
            Entry(index.toFloat(), distance.toFloat())
        }

        val dataSet = LineDataSet(entries, "距离").apply {
            color = MapStyleResource.getDefaultColor()
            lineWidth = 1f
            setDrawCircles(false)
            setDrawValues(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
            setDrawFilled(true)
            val color = MapStyleResource.getDefaultColor()
            // The fill fades from the line color at 70% alpha at the top to 10% at the bottom.
            fillDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    color.alpha(0.7f),
                    color.alpha(0.1f)
                )
            )
        }

        val lineData = LineData(dataSet)
        // Each call replaces any earlier data set.
        binding.chartView.data = lineData

        // 设置X轴标签
        binding.chartView.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val index = value.toInt()
                // toInt truncates, so a tick at 1.5 shows times[1]; an index outside times gets a
                // blank label.
                return if (index in times.indices) {
                    times[index]
                } else {
                    ""
                }
            }
        }

        // Redraws the chart with the new data and formatter.
        binding.chartView.invalidate()
    }

    // 更新主题
    fun updateTheme(isDark: Boolean) {
        val textColor = if (isDark) Color.WHITE else Color.parseColor("#666666")
        binding.chartView.xAxis.textColor = textColor
        binding.chartView.axisLeft.textColor = textColor
        binding.tvYAxis.setTextColor(textColor)

        // 更新关闭按钮图标
        val bgIcon = if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
            R.drawable.ic_chart_close
        } else {
            R.drawable.ic_chart_close
        }
        binding.btnClose.setImageResource(bgIcon)
    }

    /**
     * 获取当前图表视图的Bitmap（截图时隐藏关闭按钮）
     */
    fun getChartImage(): Bitmap {
        // Alpha 0 hides the button but keeps its layout space, so nothing else shifts in the
        // image; alpha is set back to 1 after drawing.
        binding.btnClose.setAlpha(0f)
        // The close button's word is hidden with it.
        val closeWord = findViewById<android.view.View>(R.id.tv_chart_close_word)
        closeWord.setAlpha(0f)

        // The bitmap matches the view's current size; before layout the width and height are zero,
        // and createBitmap throws IllegalArgumentException for that.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(canvas)
        binding.btnClose.setAlpha(1f)
        closeWord.setAlpha(1f)
        return bitmap
    }

    fun shareMode() {
        // gone removes the button from layout entirely, unlike the temporary alpha change in
        // getChartImage.
        binding.btnClose.gone()
    }
}

/*
 * Shows a line chart of one metric, altitude or speed, over a time window held in shareDataConfig,
 * with an x axis that runs from 0 to 7 and is mapped back to timestamps in that window. Callers
 * first call changeStyle, which stores the config, sets up axes and colours through
 * initLineChartDate, sets the header icon and title, and can install a marker; then they pass
 * points to setChartData. formatDate and the marker both read the stored config, so they only give
 * meaningful times after changeStyle. getChartImage renders the whole view, header included, into
 * a bitmap.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ViewHomeDayChartBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.ui.share.ShareDataConfigEntity
import com.dorrerix.footprint.util.applyModeToAllChildren
import java.text.SimpleDateFormat
import java.util.Locale

class HomeDayChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewHomeDayChartBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Start and end timestamps read by the axis formatter, the marker and formatDate; changeStyle
     * replaces them on each call.
     */
    private var shareDataConfig=ShareDataConfigEntity()

    /**
     * Resets every chart setting each time it runs, so calling changeStyle again rebuilds the
     * chart for a new window; touch starts disabled here and only addMark turns it back on.
     */
    private fun initLineChartDate(shareDataConfig: ShareDataConfigEntity) {
        //不显示边框
        binding.chart.setDrawBorders(false)
        //不能进行缩放
        binding.chart.setScaleEnabled(false)
        //禁止触摸
        binding.chart.setTouchEnabled(false)
        //高亮可以点击
        binding.chart.setHighlightPerTapEnabled(true)
        //往右边偏移一点
        binding.chart.setExtraOffsets(0f, 0f, 40f, 0f)
        //当图表的数据为空时，绘制在图表中央位置的字符串。如果没有设置该属性，默认会绘制 “No chart data available”
        binding.chart.setNoDataText("数据量太少啦！")
        //NoDataText的颜色
        binding.chart.setNoDataTextColor(Color.parseColor("#FFBBBBBB"))


        //设置x轴的位置在底部，默认在顶部
        binding.chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        //避免首尾标签被裁剪
        binding.chart.xAxis.isAvoidFirstLastClippingEnabled = true
        //不显示网格线
        binding.chart.xAxis.setDrawGridLines(false)
        binding.chart.xAxis.setDrawAxisLine(false)
        // 允许间隔细分
        binding.chart.xAxis.isGranularityEnabled = true
        // The x range is fixed at 0 to 7 with 8 forced labels, one label per whole step, so
        // entries are expected to use x values in that range.
        binding.chart.xAxis.axisMinimum=0f
        binding.chart.xAxis.axisMaximum=7f
        // 最少间隔为1
        binding.chart.xAxis.granularity = 1F
        // 坐标点的个数
        binding.chart.xAxis.setLabelCount(8, true)
        val isDay = false
        //用来格式化x轴上的坐标数据
        binding.chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if (isDay) {
                    value.toInt().toString() + "时"
                } else {
                    // Maps an axis value back to a timestamp by linear interpolation across the
                    // window, with both ends pinned to the exact stored times; for example, in a
                    // window running from 0 to 14 hours, value 3 lands at 6 hours.
                    formatDate(
                        (if (value == 0f) shareDataConfig.date.first else if (value == 7f) shareDataConfig.date.second else (shareDataConfig.date.first + (shareDataConfig.date.second - shareDataConfig.date.first) * value / 7).toLong())
                    )
                }
            }
        }

        //设置右边Y轴不显示
        binding.chart.axisRight.isEnabled = false
        // 设置左边Y轴不显示轴线
        binding.chart.axisLeft.setDrawAxisLine(false)

        //设置描述文件
        binding.chart.description.text = ""

        //不显示图注
        binding.chart.legend.form= Legend.LegendForm.NONE

        // Colours follow the map mode stored at setup time; a later switch needs its own
        // changeMapMode call.
        changeMapMode(MapStyleResource.isDark(BaseValueStorage.mapMode))
        binding.chart.invalidate()
    }

    /**
     * Enables touch so taps can highlight a point, and attaches a marker that shows the point's
     * time and value followed by the given unit.
     */
    private fun addMark(markerStr:String) {
        //允许触摸
        binding.chart.setTouchEnabled(true)

        //设置自定义Marker
        val customMarkerView =
            CustomMarkerView(binding.chart.context, com.dorrerix.footprint.R.layout.custom_marker_view,markerStr)
        //绑定MarkerView
        binding.chart.marker = customMarkerView
        binding.chart.invalidate()
    }

    fun setChartData(entryList: ArrayList<Entry>) {
        // An empty list clears the chart data, so the chart shows its no-data text instead of an
        // empty line.
        if (entryList.isEmpty()) {
            binding.chart.clear()
            return
        }
        // 每一个LineDataSet代表一条线
        val set = LineDataSet(entryList, "")
        // Each call builds a new data set and a new selection listener, which replace any previous
        // ones.
        set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set.lineWidth = binding.chart.resources.getDimension(R.dimen.dp0_5)
        set.color = Color.parseColor("#FF24D6CC")

        // The fill fades from a translucent line colour at the top to fully transparent at the
        // bottom.
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#3324D6CC"), Color.parseColor("#0024D6CC")),
        )
        set.setDrawFilled(true)
        set.fillDrawable = drawable
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.setDrawCircles(false)
        set.setDrawValues(false)
        //设置点击交点后显示高亮线
        set.isHighlightEnabled = true
        //设置点击交点后显示交高亮线的颜色
        set.highLightColor = 0x00000000
        binding.chart.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                //表示选中了某一个点
                e?.let {
                    set.setCircleHoleColor(Color.YELLOW)
                    //刷新图表
                    binding.chart.invalidate()
                }
            }

            override fun onNothingSelected() {
                set.setDrawCircles(false)
                //刷新图表
                binding.chart.invalidate()
            }
        })

        val data = LineData(set)

        binding.chart.data = data
        binding.chart.invalidate()
    }

    /**
     * Draws the view at its current size, so the view must already be laid out;
     * Bitmap.createBitmap rejects a zero width or height.
     */
    fun getChartImage():Bitmap{
        val bitmap=Bitmap.createBitmap(width,
            height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(canvas)
        return bitmap
    }

    /**
     * Sets axis label and grid colours for dark or light mode, then passes the same flag to the
     * child views through applyModeToAllChildren.
     */
    fun changeMapMode(isDark: Boolean) {
        if (isDark) {
            binding.chart.xAxis.textColor=Color.parseColor("#FFBBBBBB")
            binding.chart.axisLeft.textColor=Color.parseColor("#FFBBBBBB")
            binding.chart.axisLeft.gridColor=Color.parseColor("#1AFFFFFF")
        } else {
            binding.chart.xAxis.textColor=Color.parseColor("#FF888888")
            binding.chart.axisLeft.textColor=Color.parseColor("#FF888888")
            binding.chart.axisLeft.gridColor=Color.parseColor("#1A000000")
        }
        binding.root.applyModeToAllChildren(isDark)
    }

    /**
     * Stores the config first because the formatters read it, then rebuilds the chart. The
     * returned unit text is used only by the marker, and any other style leaves the header
     * unchanged with an empty unit.
     */
    fun changeStyle(style: ChartStyle,isAddMark:Boolean,shareDataConfig: ShareDataConfigEntity) {
        this.shareDataConfig=shareDataConfig
        initLineChartDate(shareDataConfig)
        val markStr=when (style) {
            ChartStyle.Altitude -> {
                binding.ivIcon.setImageResource(R.drawable.icon_altitude)
                binding.tvName.text = "海拔(m)"
                "m"
            }
            ChartStyle.Speed -> {
                binding.ivIcon.setImageResource(R.drawable.icon_home_statistic_speed)
                binding.tvName.text = "速度(km/h)"
                "km/h"
            }
            else -> {""}
        }
        if(isAddMark){
            addMark(markStr)
        }
    }

    /**
     * Declared as an inner class so it can read the outer view's current config when formatting
     * the time of the selected point.
     */
    inner class CustomMarkerView(context: Context, layoutResource: Int,private val markerStr:String) :
        MarkerView(context, layoutResource) {
        //标签中需要展示的字段
        private val tvContent: TextView = findViewById(R.id.tvContent)

        override fun refreshContent(e: Entry?, highlight: Highlight?) {
            // Uses the same interpolation as the x axis formatter, so the marker and the axis show
            // matching times; a null entry gives an empty date and an empty value.
            val date=if (e!=null)formatDate(
                if(e.x==0f)this@HomeDayChartView.shareDataConfig.date.first else if(e.x==7f)this@HomeDayChartView.shareDataConfig.date.second else (this@HomeDayChartView.shareDataConfig.date.first+(this@HomeDayChartView.shareDataConfig.date.second-this@HomeDayChartView.shareDataConfig.date.first)*e.x/7).toLong()) else ""
            // The y value is truncated, not rounded, so 12.9 shows as 12.
            val value=if (e!=null)e.y.toInt().toString() else ""
            tvContent.text = "${date} ${value}${markerStr}"
            super.refreshContent(e, highlight)
        }

        //设置其位置
        override fun getOffset(): MPPointF {
            // Moves the marker left by half its width and up by its full height, so it sits
            // centred above the touched point.
            return MPPointF((-(width / 2)).toFloat(), (-height.toFloat()))
        }
    }

    /**
     * Chooses the pattern from the length of the whole window, not from the given date: a window
     * over 48 hours uses month-day, otherwise hour-minute, so a 72 hour window gives MM-dd. The
     * millisecond span is reduced to whole minutes by integer division before the final float
     * division into hours.
     */
    fun formatDate(date: Long): String {
        val pattern = if ((shareDataConfig.date.second - shareDataConfig.date.first) / 1000 / 60 / 60f > 48f)
            "MM-dd"
        else
            "HH:mm"
        // Creates a new formatter on each call, using the default locale; the Long is read as
        // milliseconds since the epoch.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }
}

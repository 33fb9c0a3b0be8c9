/*
 * Shows one trip on a map with a per-day distance chart, and builds a shareable image of the
 * screen. onCreate makes the window edge-to-edge. It then fills labels and colours from
 * tripEntity, creates the map and applies its style. initData makes one midnight-aligned bucket
 * per day and starts resetChart, which loads each day's activity segments in a coroutine. That
 * load persists the recomputed distance, posts TripChangeEvent, draws the tracks, fits the camera,
 * saves a thumbnail and shows the chart. generateScreenshot combines the root view, a map
 * snapshot, the redrawn labels and the chart image into one bitmap.
 */
package com.dorrerix.footprint.ui.trip

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.createBitmap
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.calraro.extension.alpha
import com.calraro.extension.hourOfDay
import com.calraro.extension.launchDelay
import com.calraro.map.MapMode
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.map.updateCameraState
import com.calraro.storage.entity.TripEntity
import com.calraro.storage.repository.impl.TripImpl
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.statusBarHeight
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.base.utils.setMargins
import com.dorrerix.base.utils.setSafeOnClickListener
import com.calraro.extension.toDateStr
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseActivity
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.databinding.ActivityTripDetailBinding
import com.dorrerix.footprint.event.TripChangeEvent
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.FileUtil
import com.dorrerix.footprint.util.segment.SegmentCacheManager
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.footprint.view.dialog.ScreenShotDialog
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.util.toYYMMDDTime
import com.dorrerix.lglocation.view.model.SegmentInfo
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class TripDetailActivity: BaseActivity<ActivityTripDetailBinding>() {


    /**
     * Assigned only inside the map-ready callback of initMap. resetChart reads it on the UI thread
     * after loading segments, so that callback must have run first or the lateinit access throws.
     */
    private lateinit var overlayManager: TripOverlayManagerImp
    /**
     * Rebuilt by setDistance from the ACTIVITY segments of every day bucket. resetChart draws
     * these as tracks and fits the camera to all their points.
     */
    private var allSegments: MutableList<SegmentInfo> = mutableListOf()
    /**
     * Read by initView during onCreate, so it has to be assigned before onCreate runs. setDistance
     * and the thumbnail saves change its distance and thumb and write it back through
     * tripRepository.
     */
    lateinit var tripEntity: TripEntity
    internal val tripRepository = TripImpl(FootPrintApplication.instance)
    
    // 图表相关
    val chartDates = mutableListOf<Long>()
    /**
     * One value per entry of chartDates, in kilometres, starting as 0.0 placeholders. It is a var
     * because resetChart swaps in the list returned by setDistance.
     */
    var chartDistances = mutableListOf<Double>()
    /**
     * Makes showChart and hideChart no-ops when repeated. It also decides whether getChartImage
     * returns a bitmap and whether generateScreenshot adds the chart pass.
     */
    var isChartVisible = false
    
    // 总距离与主题状态
    var allDistance = 0L
    /**
     * Evaluated once when the activity is constructed from the stored map mode. All icon and text
     * colour choices below use this snapshot of the mode.
     */
    var isDark: Boolean = MapStyleResource.isDark(BaseValueStorage.mapMode)

    /**
     * Order matters: initView needs tripEntity, initMap sets up overlayManager, and initData
     * starts the load whose UI step uses overlayManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        
        // 启用沉浸式模式，导航栏透明
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Lets the transparent navigation bar colour set on the next line actually be drawn behind
        // the content.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT

        initView()
        initMap(savedInstanceState)
        initObserve()
        initData()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        // The decor no longer fits system windows, so the top bar is pushed down by the status bar
        // height by hand.
        viewBinding.topBar.setMargins(top = statusBarHeight)
        viewBinding.ivBack.setSafeOnClickListener {
            // Back first snapshots the map and saves it as the trip thumbnail, named by
            // createTime. It stores the returned path, or an empty string when that is null, and
            // persists it. Because finish is in the finally block, the screen closes even if
            // saving or updating throws.
            viewBinding.mapView.map.snapshot { mBitmap ->
                lifecycleScope.launch {
                    try {
                        val filePath = FileUtil.saveTripThumbnail(this@TripDetailActivity, mBitmap, tripEntity.createTime)
                        tripEntity.thumb = filePath ?: ""
                        tripRepository.updateTrip(tripEntity)
                    } finally {
                        // finish() runs once the snapshot has been handled and the thumbnail saved.
                        finish()
                    }
                }
            }
        }
        viewBinding.ivShare.setSafeOnClickListener {
            // 进入分享模式，隐藏按钮
            viewBinding.ivBack.visibility = View.GONE
            viewBinding.ivShare.visibility = View.GONE
            viewBinding.ivShareRed.visibility = View.GONE
            // Persisted so the red dot stays hidden on later visits (see the ivShareRed line
            // below).
            BaseValueStorage.hasShareTripDetail = true

            // Records whether the current map mode is dark before the screenshot and dialog are
            // created.
            MapStyleResource.shareMapIsDark = MapStyleResource.isDark(BaseValueStorage.mapMode)
            // 生成截图
            generateScreenshot {
                // The dialog's callback restores only back and share; the red dot stays gone.
                ScreenShotDialog(this, it){
                    viewBinding.ivBack.visibility = View.VISIBLE
                    viewBinding.ivShare.visibility = View.VISIBLE
                }.show()
            }
        }
        // 设置轨迹名称
        with(viewBinding) {
            // 设置文本
            tvTripName.text = tripEntity.tripName
            // Shows the stored distance until setDistance recomputes it and resetChart writes the
            // new value.
            allDistance = tripEntity.distance
            tvDistance.text = allDistance.toString()
            tvDistance.setTextColor(MapStyleResource.defaultColor)
            tvTimeRange.text = tripEntity.startTime.toYYMMDDTime() + "-" + tripEntity.endTime.toYYMMDDTime()
            ivShareRed.visibility = if (BaseValueStorage.hasShareTripDetail) View.GONE else View.VISIBLE
            ivBack.setImageResource(if (isDark) R.drawable.ic_back else R.drawable.back)
            ivShare.setImageResource(if (isDark) R.drawable.ic_trip_share_dark else R.drawable.ic_trip_share)
            tvTripName.setTextColor(if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"))
            tvDistanceRight.setTextColor(if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"))
            tvTimeRange.setTextColor(if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"))
            ivLogo.setImageResource(if(isDark) R.drawable.wallpaper_logo_share else R.drawable.wallpaper_logo_share_light)
            topShadow.setBackgroundResource(if(isDark) R.drawable.bg_gradient_99000000_00000000_top else R.drawable.gradient_ccf5f5f5_00f5f5f5_top_white)

            // Vertical gradient from the default colour at alpha 0 at the top to the opaque
            // default colour at the bottom, behind the trip name.
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(MapStyleResource.defaultColor.alpha(0), MapStyleResource.defaultColor)
            )
            bgTripName.background = drawable

            // 设置图表关闭监听器
            chartView.setOnCloseClickListener {
                hideChart()
            }
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        viewBinding.mapView.createMapWithLifecycle(this, savedInstanceState, this) { amap ->
            overlayManager = TripOverlayManagerImp(amap)

            // A var because the AutoColor branch replaces it with White or Black, and the replaced
            // value selects the style file below.
            var styleColor = MapStyleResource.format(BaseValueStorage.mapMode)
            when (styleColor) {
                MapStyleResource.Black -> {
                    amap.mapMode = MapMode.Normal
                }
                MapStyleResource.White, MapStyleResource.Blue,MapStyleResource.Pink -> {
                    amap.mapMode = MapMode.Normal
                    UMengEvent("set_pageshow", mapOf("mapmodel" to "white"))
                }
                MapStyleResource.Empty -> {
                    amap.mapMode = MapMode.Empty
                    UMengEvent("set_pageshow", mapOf("mapmodel" to "closemap"))
                }
                MapStyleResource.SateLite -> {
                    amap.mapMode = MapMode.SateLLite
                    UMengEvent("set_pageshow", mapOf("mapmodel" to "satellite"))
                }
                MapStyleResource.AutoColor -> {
                    val hour = System.currentTimeMillis().hourOfDay()
                    // The hour range is inclusive: hour 17 gives White, hour 18 gives Black, and
                    // hour 5 gives Black.
                    styleColor = if (hour in 6..17) MapStyleResource.White else MapStyleResource.Black
                    amap.mapMode = MapMode.Normal
                }
                else -> {
                    amap.mapMode = MapMode.Normal
                }
            }
            // No custom style is applied when no file path is returned for the chosen style.
            val path = FileUtil.getCustomStyleFilePath(this@TripDetailActivity, styleColor.styleFile)
            path?.let{
                viewBinding.mapView.customMap(it)
            }
        }
    }

    private fun initData() {
        // Loading stays on until resetChart's UI block finishes.
        setLoading(true)
        // 生成图表数据并加载
        generateChartData()
    }
    
    /**
     * 生成图表数据
     * 以startTime天00:00:00为起点，每天为一个单位，到endTime结束
     * 每天统计活动类型段的距离
     */
    private fun generateChartData() {
        // Both lists are cleared so repeated calls do not append extra days.
        chartDates.clear()
        chartDistances.clear()

        // 将startTime和endTime转换为日期
        val startDate = Date(tripEntity.startTime)
        val endDate = Date(tripEntity.endTime)

        val calendar = Calendar.getInstance()
        calendar.time = startDate

        // 设置为当天00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // 按天递增到endTime
        while (calendar.time <= endDate) {
            chartDates.add(calendar.time.time)
            // 距离将在资源加载完成后异步计算，这里先占位
            chartDistances.add(0.0)
            // Adding a calendar day handles month and year rollover.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // 更新图表数据
        updateChart()

        // updateChart first shows zero bars; resetChart then replaces them with loaded distances.
        resetChart()
    }
    
    /**
     * 更新图表数据和主题
     */
    private fun updateChart() {
        // Both lists must be non-empty; with no day buckets the chart is left unchanged.
        if (chartDates.isNotEmpty() && chartDistances.isNotEmpty()) {
            // 转换日期格式为月.日（MM.dd格式）
            val dateLabels = chartDates.map { date ->
                date.toDateStr("MM.dd")
            }
            viewBinding.chartView.setChartData(dateLabels, chartDistances)
            viewBinding.chartView.updateTheme(MapStyleResource.isDark(BaseValueStorage.mapMode))
        }
    }

    /**
     * 重置图表
     */
    private fun resetChart() {
        setLoading(true)
        // Segment loading and the repository update run in this coroutine; all view and map work
        // is routed through runOnUiThread.
        lifecycleScope.launchSafe {
            // Replaces the list reference. The chart only receives the new list when showChart
            // calls updateChart, which happens on its first call only.
            chartDistances = setDistance(chartDates)
            runOnUiThread {
                viewBinding.tvDistance.text = allDistance.toString()
                // Draws every ACTIVITY segment collected by setDistance. The camera is then fitted
                // to the points of all of them together.
                overlayManager.drawTracks(allSegments)
                val allLatLng = mutableListOf<LGLocation>()
                for(item in allSegments){
                    allLatLng.addAll(item.points)
                }
                viewBinding.mapView.map.updateCameraState{
                    points(allLatLng.map{
                        it.toMLatLng()
                    }).padding(150,550,150,550)
                }

                // The thumbnail is captured one second after the camera update rather than at
                // once. It is saved and persisted the same way as in the back handler.
                lifecycleScope.launchDelay(1000L){
                    // 生成当前状态的 Bitmap 并保存
                    viewBinding.mapView.map.snapshot { mBitmap ->
                        lifecycleScope.launch {
                            val filePath =
                                FileUtil.saveTripThumbnail(
                                    this@TripDetailActivity,
                                    mBitmap,
                                    tripEntity.createTime
                                )
                            tripEntity.thumb = filePath ?: ""
                            tripRepository.updateTrip(tripEntity)
                        }
                    }
                }

                showChart()
                setLoading(false)
            }
        }
    }
    
    /**
     * 根据日期列表逐日设置距离值
     * @param dates 日期列表
     * @return 距离值列表（公里）
     */
    private suspend fun setDistance(dates: List<Long>): MutableList<Double> {
        // Both the segment list and the total are reset so a rerun does not add to the previous
        // results.
        allSegments = mutableListOf()
        allDistance = 0
        var totalKm = 0.0
        return dates.map { date ->
            var distance = 0.0
            val dayStart = date
            // Each bucket queries a window of 86,400,000 ms starting at its midnight.
            val dayEnd = date + 24 * 60 * 60 * 1000L
            val loadResult = SegmentCacheManager.loadSegmentsInRange(
                startTime = dayStart,
                endTime = dayEnd
            )

            // A day with no segments contributes 0.0 and adds nothing to the total or the track
            // list.
            if(loadResult.segments.isEmpty()){
                return@map 0.0 // 距离为0
            }else{

                // Only ACTIVITY segments are drawn and counted; other segment types are ignored.
                val activitySegments = loadResult.segments.filter { (it.type == SegmentInfo.TYPE.ACTIVITY.type)  }
                for (segment in activitySegments) {
                    allSegments.add(segment)
                    distance += segment.distance
                }
                // Each day's kilometres are summed first and only the total is truncated, so days
                // of 1.6 km and 2.7 km give allDistance 4, while the chart keeps 1.6 and 2.7.
                totalKm += distance / 1000
            }
            // The summed distance is divided by 1000, so 2700 becomes 2.7 on the chart.
            distance / 1000 // 转换为公里
        }.toMutableList().apply {
            // This runs once after every day is processed: it stores the truncated total on the
            // trip, persists it and posts TripChangeEvent.
            allDistance = totalKm.toLong()
            tripEntity.distance = allDistance
            tripRepository.updateTrip(tripEntity)
            EventBus.getDefault().post(TripChangeEvent(tripEntity))
        }
    }
    
    /**
     * 显示图表
     */
    fun showChart() {
        // Only the first call passes data to the chart; later calls return early without updating
        // it.
        if (!isChartVisible) {
            isChartVisible = true
            viewBinding.chartView.visibility = View.VISIBLE
            // 更新图表数据
            updateChart()
        }
    }

    /**
     * 隐藏图表
     */
    private fun hideChart() {
        if (isChartVisible) {
            isChartVisible = false
            viewBinding.chartView.visibility = View.GONE
        }
    }

    /**
     * 获取ChartView的当前图片
     * @return ChartView的Bitmap，如果ChartView未显示则返回null
     */
    fun getChartImage(): Bitmap? {
        // Returns null whenever the chart is hidden, even if it holds data.
        return if (isChartVisible) {
            viewBinding.chartView.getChartImage()
        } else {
            null
        }
    }

    private fun initObserve() {

    }

    override fun day() {

    }

    override fun night() {

    }

    /**
     * 生成页面截图
     */
    internal fun generateScreenshot(callback: (Bitmap) -> Unit) {
        // The work uses two posts: the first refreshes label text and colours and marks them for
        // redraw, and the second captures after that pass.
        val rootView = window.decorView.rootView
        
        // 在 post 中执行
        rootView.post {
            // Only exceptions thrown directly in this first runnable are caught. The nested post
            // and the snapshot callback run later, outside this try.
            try {
                // 更新所有文字内容
                viewBinding.tvTripName.text = tripEntity.tripName
                viewBinding.tvDistance.text = allDistance.toString()
                viewBinding.tvTimeRange.text = tripEntity.startTime.toYYMMDDTime() + "-" + tripEntity.endTime.toYYMMDDTime()
                
                // 更新文字颜色
                viewBinding.tvTripName.setTextColor(if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"))
                viewBinding.tvDistance.setTextColor(MapStyleResource.defaultColor)
                viewBinding.tvDistanceRight.setTextColor(if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"))
                viewBinding.tvTimeRange.setTextColor(if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#333333"))
                
                // 标记需要重绘
                viewBinding.tvTripName.invalidate()
                viewBinding.tvDistance.invalidate()
                viewBinding.tvDistanceRight.invalidate()
                viewBinding.tvTimeRange.invalidate()
                
                // 在下一帧截图
                rootView.post {
                    // 首先获取地图截图（异步）
                    viewBinding.mapView.map.snapshot { mapBitmap ->
                        // 创建Bitmap，使用rootView的尺寸
                        val width = rootView.width
                        val height = rootView.height
                        // The canvas takes the root view's current width and height.
                        val bitmap = createBitmap(width, height)
                        val canvas = Canvas(bitmap)
                        
                        // 暂时隐藏地图
                        val mapView = viewBinding.mapView
                        val originalVisibility = mapView.visibility
                        // The root is drawn with the map invisible, and the map's own snapshot is
                        // painted into its place afterwards. Both visibilities are restored right
                        // after drawing.
                        mapView.visibility = View.INVISIBLE
                        
                        // 图表可见时确保ChartView可见
                        val originalChartVisibility = viewBinding.chartView.visibility
                        if (isChartVisible) {
                            viewBinding.chartView.visibility = View.VISIBLE
                        }
                        
                        // 绘制rootView到Canvas（此时地图不可见）
                        rootView.draw(canvas)
                        
                        // 恢复可见性
                        mapView.visibility = originalVisibility
                        viewBinding.chartView.visibility = originalChartVisibility
                        
                        // 计算地图在rootView中的位置和尺寸
                        val mapLocation = IntArray(2)
                        mapView.getLocationInWindow(mapLocation)
                        val mapX = mapLocation[0]
                        val mapY = mapLocation[1]
                        val mapWidth = mapView.width
                        val mapHeight = mapView.height
                        
                        // 将地图截图绘制到对应位置
                        if (mapX >= 0 && mapY >= 0 && mapWidth > 0 && mapHeight > 0) {
                            canvas.drawBitmap(mapBitmap, 
                                Rect(0, 0, mapWidth, mapHeight),
                                Rect(mapX, mapY, mapX + mapWidth, mapY + mapHeight), 
                                null)
                        }
                        
                        // 将各文字手动绘制到Canvas
                        val paint = Paint().apply {
                            isAntiAlias = true
                            textSize = viewBinding.tvTripName.textSize
                            color = if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#333333")
                        }
                        
                        // 获取各个元素的位置和尺寸
                        val tripNameLocation = IntArray(2)
                        viewBinding.tvTripName.getLocationInWindow(tripNameLocation)
                        
                        val distanceLocation = IntArray(2)
                        viewBinding.tvDistance.getLocationInWindow(distanceLocation)
                        
                        val timeLocation = IntArray(2)
                        viewBinding.tvTimeRange.getLocationInWindow(timeLocation)
                        
                        val distanceRightLocation = IntArray(2)
                        viewBinding.tvDistanceRight.getLocationInWindow(distanceRightLocation)
                        
                        // 绘制文字到Canvas
                        if (tripNameLocation[0] >= 0 && tripNameLocation[1] >= 0) {
                            canvas.drawText(tripEntity.tripName, 
                                tripNameLocation[0].toFloat(), 
                                tripNameLocation[1].toFloat() + viewBinding.tvTripName.textSize, 
                                paint)
                        }
                        
                        paint.textSize = viewBinding.tvDistance.textSize
                        paint.color = MapStyleResource.defaultColor
                        if (distanceLocation[0] >= 0 && distanceLocation[1] >= 0) {
                            canvas.drawText(allDistance.toString(), 
                                distanceLocation[0].toFloat(), 
                                distanceLocation[1].toFloat() + viewBinding.tvDistance.textSize, 
                                paint)
                        }
                        
                        paint.textSize = viewBinding.tvTimeRange.textSize
                        paint.color = if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#333333")
                        if (timeLocation[0] >= 0 && timeLocation[1] >= 0) {
                            canvas.drawText(tripEntity.startTime.toYYMMDDTime() + "-" + tripEntity.endTime.toYYMMDDTime(), 
                                timeLocation[0].toFloat(), 
                                timeLocation[1].toFloat() + viewBinding.tvTimeRange.textSize, 
                                paint)
                        }
                        
                        // This label reuses the paint last set for the time range, so it takes
                        // that text size and colour rather than its own.
                        if (distanceRightLocation[0] >= 0 && distanceRightLocation[1] >= 0) {
                            canvas.drawText(viewBinding.tvDistanceRight.text.toString(), 
                                distanceRightLocation[0].toFloat(), 
                                distanceRightLocation[1].toFloat() + viewBinding.tvDistanceRight.textSize, 
                                paint)
                        }
                        
                        // 如果图表可见且有数据，确保ChartView的数据和主题已更新
                        if (isChartVisible && chartDates.isNotEmpty() && chartDistances.isNotEmpty()) {
                            // 确保ChartView使用正确的主题和数据
                            val dateLabels = chartDates.map { date ->
                                date.toDateStr("MM.dd")
                            }
                            viewBinding.chartView.setChartData(dateLabels, chartDistances)
                            viewBinding.chartView.updateTheme(MapStyleResource.isDark(BaseValueStorage.mapMode))
                            viewBinding.chartView.invalidate()
                            
                            // 等待ChartView重绘完成，然后获取图片并绘制
                            val chartView = viewBinding.chartView
                            chartView.post {
                                // 使用ChartView的get方法获取图表图片
                                val chartImage = getChartImage()
                                if (chartImage != null) {
                                    // 计算ChartView在rootView中的位置和尺寸
                                    val chartLocation = IntArray(2)
                                    chartView.getLocationInWindow(chartLocation)
                                    val chartX = chartLocation[0]
                                    val chartY = chartLocation[1]
                                    val chartWidth = chartView.width
                                    val chartHeight = chartView.height
                                    
                                    // 将图表图片绘制到对应位置
                                    if (chartX >= 0 && chartY >= 0 && chartWidth > 0 && chartHeight > 0) {
                                        canvas.drawBitmap(chartImage,
                                            Rect(0, 0, chartWidth, chartHeight),
                                            Rect(chartX, chartY, chartX + chartWidth, chartY + chartHeight),
                                            null)
                                    }
                                }
                                
                                callback.invoke(bitmap)
                            }
                        } else {
                            // 如果图表不可见，直接调用回调
                            callback.invoke(bitmap)
                        }
                    }
                }
                
            } catch (e: Exception) {
                // 创建一个默认的 Bitmap
                val bitmap = createBitmap(1080, 1920)
                callback.invoke(bitmap)
            }
        }
    }
}

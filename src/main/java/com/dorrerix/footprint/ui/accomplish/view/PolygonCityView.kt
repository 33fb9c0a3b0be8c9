/*
 * Renders one or more latitude/longitude polygons as filled, outlined shapes scaled to fit the
 * view. setCityPolygon stores the polygons and paint settings, then calcPoints projects every
 * vertex into view pixels and builds one closed Path per polygon. onSizeChanged repeats the
 * projection because it depends on the current width and height, and onDraw paints each path with
 * fill first, then stroke. All polygons share one bounding box and one scale, so their relative
 * positions and aspect ratio are kept and the group is centered.
 */
package com.dorrerix.footprint.ui.accomplish.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.calraro.storage.model.MLatLng

class PolygonCityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var polygonList: List<List<MLatLng>> = emptyList()
    private val pointLists = mutableListOf<List<PointF>>()

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0x553498db.toInt() // 半透明填充
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFF000000.toInt() // 黑色描边
        strokeWidth = 4f
    }

    private val paths = mutableListOf<Path>()

    /**
     * 设置城市的多个多边形
     * @param polygons List<List<MLatLng>>
     * @param strokeColor 边框颜色
     * @param strokeWidth 边框宽度（像素）
     * @param fillColor 填充颜色，默认透明
     */
    fun setCityPolygon(
        polygons: List<List<MLatLng>>,
        strokeColor: Int = 0xFF000000.toInt(),
        strokeWidth: Float = 4f,
        fillColor: Int = Color.TRANSPARENT
    ) {
        polygonList = polygons

        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth

        fillPaint.color = fillColor



        // If this is called before layout, width and height are 0, so the scale is 0 and every
        // point collapses to the origin; onSizeChanged later recomputes with the real size.
        calcPoints()
        invalidate()
    }

    private fun calcPoints() {
        pointLists.clear()
        paths.clear()

        if (polygonList.isEmpty()) return

        // 计算所有点的边界，保持纵横比
        val allPoints = polygonList.flatten()
        val minLat = allPoints.minOf { it.latitude }
        val maxLat = allPoints.maxOf { it.latitude }
        val minLng = allPoints.minOf { it.longitude }
        val maxLng = allPoints.maxOf { it.longitude }

        val latSpan = maxLat - minLat
        val lngSpan = maxLng - minLng

        // A zero span would divide by zero below, so a set that is a single point, or that lies on
        // one latitude or one longitude, draws nothing.
        if (latSpan == 0.0 || lngSpan == 0.0) return

        val scaleX = width.toFloat() / lngSpan.toFloat()
        val scaleY = height.toFloat() / latSpan.toFloat()
        // Taking the smaller scale makes the box fit both ways; for example, a 400 by 400 view
        // with a longitude span of 2 and a latitude span of 1 gives scaleX 200, scaleY 400 and
        // scale 200.
        val scale = minOf(scaleX, scaleY)

        // Leftover space is split evenly to center the shape; in that example, offsetX is 0 and
        // offsetY is (400 - 200) / 2 = 100.
        val offsetX = ((width - lngSpan * scale) / 2f).toDouble()
        val offsetY = ((height - latSpan * scale) / 2f).toDouble()

        polygonList.forEach { polygon ->
            val points = polygon.map { point ->
                val x = (point.longitude - minLng) * scale + offsetX
                // Latitude is subtracted from maxLat because screen y grows downward, so the
                // northernmost point lands at the top.
                val y = (maxLat - point.latitude) * scale + offsetY
                PointF(x.toFloat(), y.toFloat())
            }
            pointLists.add(points)

            // 创建 Path
            val path = Path()
            if (points.isNotEmpty()) {
                path.moveTo(points[0].x, points[0].y)
                for (i in 1 until points.size) {
                    path.lineTo(points[i].x, points[i].y)
                }
                // Closing joins the last vertex back to the first, so a ring whose first point is
                // not repeated at the end is still fully outlined.
                path.close()
            }
            paths.add(path)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calcPoints()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths.forEach { path ->
            // 先填充
            canvas.drawPath(path, fillPaint)
            // 再描边
            canvas.drawPath(path, strokePaint)
        }
    }
}

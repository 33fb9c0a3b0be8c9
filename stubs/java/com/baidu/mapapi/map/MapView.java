// Stand-in for the Baidu map SDK (not served; a native renderer): a real View holding a BaiduMap. It draws no
// tiles: a plain ground in the map type's colour with the overlays on it, pans with a finger and reports taps.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a flat ground colour with the map's overlays in zIndex order over it, placed through
 * BaiduMap.getProjection, and turns one-finger drags into BaiduMap.gestureStatus calls and short
 * taps into marker, multi-point or map clicks; unlike the real SDK view, it draws no base-map
 * tiles, labels or logo.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControls = true, scaleControl = true, customStyle;
    private String customStylePath;
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (BitmapDescriptorFactory.context == null) BitmapDescriptorFactory.context = context.getApplicationContext();
        map = new BaiduMap(this);
        setWillNotDraw(false);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    /**
     * Empty in this stub, whereas the real SDK resumes map rendering here and pauses it in
     * onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only removes the overlays and info windows; the real SDK also releases the map's native
     * resources here.
     */
    public void onDestroy() {
        map.clear();
    }

    /**
     * Only the flag is kept: this stub draws no zoom or scale controls, which the real view shows
     * by default.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    /**
     * Stored only: no logo is drawn, and the two custom style setters below never load or apply a
     * style.
     */
    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
    }

    public void setMapCustomStylePath(String path) {
        customStylePath = path;
    }

    public void setMapCustomStyleEnable(boolean enable) {
        customStyle = enable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.sizeChanged();
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int ground = map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3B4A3A
                : map.mapType == BaiduMap.MAP_TYPE_NONE ? map.backgroundColor : 0xFFF2EFE9;
        canvas.drawColor(ground);
        Projection projection = map.getProjection();
        List<Overlay> sorted = new ArrayList<>(map.overlays);
        sorted.sort((a, b) -> Integer.compare(a.zIndex, b.zIndex));
        for (Overlay overlay : sorted) {
            if (!overlay.visible) continue;
            if (overlay instanceof Polygon) drawPolygon(canvas, projection, (Polygon) overlay);
            else if (overlay instanceof Circle) drawCircle(canvas, projection, (Circle) overlay);
            else if (overlay instanceof Polyline) drawLine(canvas, projection, ((Polyline) overlay).points,
                    ((Polyline) overlay).color, ((Polyline) overlay).colorList, ((Polyline) overlay).width);
            else if (overlay instanceof TraceOverlay) drawLine(canvas, projection, ((TraceOverlay) overlay).getPoints(),
                    ((TraceOverlay) overlay).color(), new int[0], ((TraceOverlay) overlay).width());
            else if (overlay instanceof MultiPoint) drawMultiPoint(canvas, projection, (MultiPoint) overlay);
            else if (overlay instanceof Marker) drawMarker(canvas, projection, (Marker) overlay);
        }
    }

    private Path path(Projection projection, List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (p == null) continue;
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        return path;
    }

    private void drawPolygon(Canvas canvas, Projection projection, Polygon polygon) {
        Path path = path(projection, polygon.points);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(polygon.fillColor);
        canvas.drawPath(path, paint);
        if (polygon.stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.stroke.strokeWidth);
            paint.setColor(polygon.stroke.color);
            canvas.drawPath(path, paint);
        }
    }

    private void drawCircle(Canvas canvas, Projection projection, Circle circle) {
        if (circle.center == null) return;
        Point c = projection.toScreenLocation(circle.center);
        double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(circle.center.latitude))
                / Projection.worldSize(map.getMapStatus().zoom, map.density());
        float r = (float) (circle.radius / metresPerPixel);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circle.fillColor);
        canvas.drawCircle(c.x, c.y, r, paint);
        if (circle.stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.stroke.strokeWidth);
            paint.setColor(circle.stroke.color);
            canvas.drawCircle(c.x, c.y, r, paint);
        }
    }

    private void drawLine(Canvas canvas, Projection projection, List<LatLng> points, int color, int[] colors, int width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Point last = null;
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (last != null && p != null) {
                paint.setColor(colors.length > 0 ? colors[Math.min(i - 1, colors.length - 1)] : color);
                canvas.drawLine(last.x, last.y, p.x, p.y, paint);
            }
            last = p;
        }
    }

    private void drawMultiPoint(Canvas canvas, Projection projection, MultiPoint multiPoint) {
        for (MultiPointItem item : multiPoint.items) {
            Point p = projection.toScreenLocation(item.getPoint());
            if (p == null) continue;
            int w = multiPoint.pointWidth, h = multiPoint.pointHeight;
            Bitmap icon = multiPoint.icon == null ? null : multiPoint.icon.bitmap;
            if (icon != null) {
                if (w <= 0 || h <= 0) { w = icon.getWidth(); h = icon.getHeight(); }
                canvas.drawBitmap(icon, null, new RectF(p.x - w / 2f, p.y - h / 2f, p.x + w / 2f, p.y + h / 2f), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF3385FF);
                canvas.drawCircle(p.x, p.y, Math.max(4, w / 2f), paint);
            }
        }
    }

    private void drawMarker(Canvas canvas, Projection projection, Marker marker) {
        PointF anchor = markerAnchor(projection, marker);
        if (anchor == null) return;
        Bitmap icon = marker.icon == null ? null : marker.icon.bitmap;
        if (icon == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(anchor.x, anchor.y, 6 * map.density(), paint);
            return;
        }
        float w = icon.getWidth() * marker.scaleX, h = icon.getHeight() * marker.scaleY;
        float left = anchor.x - w * marker.anchorX, top = anchor.y - h * marker.anchorY;
        Paint p = new Paint();
        p.setAlpha(Math.round(Math.max(0f, Math.min(1f, marker.alpha)) * 255));
        canvas.save();
        canvas.rotate(-marker.rotate, anchor.x, anchor.y);
        canvas.drawBitmap(icon, null, new RectF(left, top, left + w, top + h), p);
        canvas.restore();
    }

    private PointF markerAnchor(Projection projection, Marker marker) {
        if (marker.position == null) return null;
        Point p = projection.toScreenLocation(marker.position);
        return p == null ? null : new PointF(p.x + marker.xOffset, p.y + marker.yOffset);
    }

    // ---- gestures

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles one finger only, so there is no pinch zoom, rotation or tilt as in the real map.
        float slop = 8 * map.density();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!map.getUiSettings().isScrollGesturesEnabled()) return true;
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) < slop) return true;
                boolean start = !dragging;
                dragging = true;
                pan(event.getX() - lastX, event.getY() - lastY, start, false);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) pan(event.getX() - lastX, event.getY() - lastY, false, true);
                else tap(event.getX(), event.getY());
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) pan(0, 0, false, true);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** The map follows the finger: the point under it stays under it. */
    private void pan(float dx, float dy, boolean start, boolean finish) {
        MapStatus s = map.getMapStatus();
        Projection projection = map.getProjection();
        Point centre = projection.toScreenLocation(s.target);
        LatLng target = projection.fromScreenLocation(new Point(Math.round(centre.x - dx), Math.round(centre.y - dy)));
        map.gestureStatus(new MapStatus(target, s.zoom, s.rotate, s.overlook, s.targetScreen), start, finish);
    }

    /** A tap goes to the nearest clickable marker or multi-point item within reach, else to the map. */
    private void tap(float x, float y) {
        // Polylines and circles are never hit-tested here, so their click listeners and
        // onMapPoiClick are never called, unlike in the real SDK.
        Projection projection = map.getProjection();
        float reach = 24 * map.density();
        Marker bestMarker = null;
        MultiPoint bestMulti = null;
        MultiPointItem bestItem = null;
        double best = reach;
        for (Overlay overlay : new ArrayList<>(map.overlays)) {
            if (!overlay.visible) continue;
            if (overlay instanceof Marker && ((Marker) overlay).clickable) {
                PointF p = markerAnchor(projection, (Marker) overlay);
                if (p != null && Math.hypot(p.x - x, p.y - y) <= best) {
                    best = Math.hypot(p.x - x, p.y - y);
                    bestMarker = (Marker) overlay;
                    bestMulti = null;
                }
            } else if (overlay instanceof MultiPoint && ((MultiPoint) overlay).clickable) {
                for (MultiPointItem item : ((MultiPoint) overlay).items) {
                    Point p = projection.toScreenLocation(item.getPoint());
                    if (p != null && Math.hypot(p.x - x, p.y - y) <= best) {
                        best = Math.hypot(p.x - x, p.y - y);
                        bestMulti = (MultiPoint) overlay;
                        bestItem = item;
                        bestMarker = null;
                    }
                }
            }
        }
        if (bestMarker != null && map.markerClickListener != null
                && map.markerClickListener.onMarkerClick(bestMarker)) return;
        if (bestMulti != null && map.multiPointClickListener != null
                && map.multiPointClickListener.onMultiPointClick(bestMulti, bestItem)) return;
        if (map.mapClickListener != null) {
            LatLng point = projection.fromScreenLocation(new Point(Math.round(x), Math.round(y)));
            if (point != null) map.mapClickListener.onMapClick(point);
        }
    }
}

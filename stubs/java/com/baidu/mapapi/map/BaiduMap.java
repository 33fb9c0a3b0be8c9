// Stand-in for the Baidu map SDK (not served; a native renderer): keeps the overlays, camera status, settings and
// listeners it is handed and answers projection with Web-Mercator arithmetic; no tiles are drawn.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;
    /** The reason given to onMapStatusChangeStart: a finger, or the app's own call. */
    static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    final List<InfoWindow> infoWindows = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f, 0f, 0f, null);
    /** A fit into the view handed in before the view had a size, and the changes after it: made once it has one. */
    private final List<MapStatusUpdate> beforeSize = new ArrayList<>();

    int mapType = MAP_TYPE_NORMAL;
    int backgroundColor = 0xFFF2EFE9;
    boolean showPoi = true, operateLayer = true, buildings = true, dem;
    final int[] viewPadding = new int[4];

    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    OnPolylineClickListener polylineClickListener;
    OnCircleClickListener circleClickListener;
    OnMultiPointClickListener multiPointClickListener;
    OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    // ---- overlays

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        overlaysChanged();
        return overlay;
    }

    /** The trace starts animating at once when its options ask for it, reporting to the listener. */
    public TraceOverlay addTraceOverlay(TraceOptions options, TraceAnimationListener listener) {
        if (options == null) return null;
        TraceOverlay overlay = new TraceOverlay(options, listener);
        ((Overlay) overlay).map = this;
        overlays.add(overlay);
        overlaysChanged();
        overlay.start();
        return overlay;
    }

    /** What this map holds now, in the order added (removed overlays are gone). */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlaysChanged();
    }

    void overlaysChanged() {
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        if (window != null && !infoWindows.contains(window)) infoWindows.add(window);
        overlaysChanged();
    }

    public void hideInfoWindow(InfoWindow window) {
        infoWindows.remove(window);
        overlaysChanged();
    }

    /** Removes every overlay and info window. */
    public void clear() {
        for (Overlay overlay : overlays) overlay.map = null;
        overlays.clear();
        infoWindows.clear();
        overlaysChanged();
    }

    // ---- camera

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** No frames are drawn between, so the status is reached at once; listeners hear of it as of any change. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) return;
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            if (update.fitsView) beforeSize.clear();
            if (update.fitsView || !beforeSize.isEmpty()) beforeSize.add(update);
        }
        MapStatus next = update.change.apply(status, view.getWidth(), view.getHeight(), density());
        if (next.target == null) next = new MapStatus(status.target, next.zoom, next.rotate, next.overlook, next.targetScreen);
        status = next;
        overlaysChanged();
        final MapStatus reached = next;
        handler.post(() -> {
            OnMapStatusChangeListener l = statusChangeListener;
            if (l == null) return;
            l.onMapStatusChangeStart(reached);
            l.onMapStatusChangeStart(reached, REASON_DEVELOPER_ANIMATION);
            l.onMapStatusChange(reached);
            l.onMapStatusChangeFinish(reached);
        });
    }

    /** The view got its size: the fits handed in before it had one are made now, as the map does once laid out. */
    void sizeChanged() {
        if (beforeSize.isEmpty() || view.getWidth() <= 0 || view.getHeight() <= 0) return;
        List<MapStatusUpdate> again = new ArrayList<>(beforeSize);
        beforeSize.clear();
        for (MapStatusUpdate update : again) apply(update);
    }

    /** A gesture moved the camera: the status changes now and the listener hears at once. */
    void gestureStatus(MapStatus next, boolean start, boolean finish) {
        status = next;
        overlaysChanged();
        OnMapStatusChangeListener l = statusChangeListener;
        if (l == null) return;
        if (start) {
            l.onMapStatusChangeStart(next);
            l.onMapStatusChangeStart(next, REASON_GESTURE);
        }
        l.onMapStatusChange(next);
        if (finish) l.onMapStatusChangeFinish(next);
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight(), density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- base map settings

    public void setMapType(int type) {
        mapType = type;
        overlaysChanged();
    }

    public void setMapBackgroundColor(int color) {
        backgroundColor = color;
        overlaysChanged();
    }

    public void showMapPoi(boolean show) {
        showPoi = show;
    }

    public void showOperateLayer(boolean show) {
        operateLayer = show;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildings = enabled;
    }

    public void setDEMEnable(boolean enabled) {
        dem = enabled;
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        viewPadding[0] = left;
        viewPadding[1] = top;
        viewPadding[2] = right;
        viewPadding[3] = bottom;
    }

    // ---- snapshots

    /** Hands back a bitmap of the map view as drawn now. */
    public void snapshot(SnapshotReadyCallback callback) {
        callback.onSnapshotReady(drawView());
    }

    /** The part of the view inside rect (clipped to the view). */
    public void snapshotScope(Rect rect, SnapshotReadyCallback callback) {
        Bitmap full = drawView();
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, full.getWidth(), full.getHeight()) || r.isEmpty()) {
            callback.onSnapshotReady(full);
            return;
        }
        callback.onSnapshotReady(Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height()));
    }

    private Bitmap drawView() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ---- listeners

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        multiPointClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnCircleClickListener {
        boolean onCircleClick(Circle circle);
    }

    public interface OnMultiPointClickListener {
        boolean onMultiPointClick(MultiPoint multiPoint, MultiPointItem item);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }
}

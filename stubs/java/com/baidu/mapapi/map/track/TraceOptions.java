// Stand-in for the Baidu map SDK (not served; a native renderer): the settings of a TraceOverlay.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.map.BM3DModelOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class TraceOptions {
    public enum TraceAnimateType {
        TraceOverlayAnimationEasingCurveLinear, TraceOverlayAnimationEasingCurveEaseInOut
    }

    List<LatLng> points = new ArrayList<>();
    int color = 0xFF3385FF, width = 10, animationTime = 300, animationDuration;
    int[] colors = new int[0];
    boolean useColorArray, animate = true, dataSmooth, dataReduction, pointMove, trackMove, rotateWhenTrack;
    BitmapDescriptor icon;
    BM3DModelOptions icon3D;
    TraceAnimateType animationType = TraceAnimateType.TraceOverlayAnimationEasingCurveLinear;

    public TraceOptions points(List<LatLng> points) { this.points = new ArrayList<>(points); return this; }
    public TraceOptions color(int color) { this.color = color; return this; }
    public TraceOptions colors(int[] colors) { this.colors = colors == null ? new int[0] : colors; return this; }
    public TraceOptions useColorArray(boolean use) { useColorArray = use; return this; }
    public TraceOptions width(int width) { this.width = width; return this; }
    public TraceOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public TraceOptions icon3D(BM3DModelOptions model) { icon3D = model; return this; }
    public TraceOptions animate(boolean animate) { this.animate = animate; return this; }
    /** How long drawing the whole trace takes, in ms. */
    public TraceOptions animationTime(int ms) { animationTime = ms; return this; }
    /** Delay before the drawing starts, in ms. */
    public TraceOptions animationDuration(int ms) { animationDuration = ms; return this; }
    public TraceOptions animationType(TraceAnimateType type) { animationType = type; return this; }

    public boolean getDataSmooth() { return dataSmooth; }
    public void setDataSmooth(boolean v) { dataSmooth = v; }
    public boolean getDataReduction() { return dataReduction; }
    public void setDataReduction(boolean v) { dataReduction = v; }
    public boolean getPointMove() { return pointMove; }
    public void setPointMove(boolean v) { pointMove = v; }
    public boolean getTrackMove() { return trackMove; }
    public void setTrackMove(boolean v) { trackMove = v; }
    public boolean isRotateWhenTrack() { return rotateWhenTrack; }
    public void setRotateWhenTrack(boolean v) { rotateWhenTrack = v; }
}

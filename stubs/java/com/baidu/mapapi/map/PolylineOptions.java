// Stand-in for the Baidu map SDK (not served; a native renderer): the settings of a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    public enum LineCapType { LineCapButt, LineCapRound }

    public enum LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound, LineJoinBerzier }

    private List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000, width = 5, zIndex;
    private List<Integer> colorsValues = new ArrayList<>();
    private boolean visible = true, clickable, gradient;
    private LineCapType lineCapType = LineCapType.LineCapButt;
    private LineJoinType lineJoinType = LineJoinType.LineJoinMiter;

    public PolylineOptions points(List<LatLng> points) { this.points = new ArrayList<>(points); return this; }
    public List<LatLng> getPoints() { return points; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public int getColor() { return color; }
    public PolylineOptions colorsValues(List<Integer> colors) { this.colorsValues = new ArrayList<>(colors); return this; }
    public PolylineOptions width(int width) { this.width = width; return this; }
    public PolylineOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolylineOptions clickable(boolean clickable) { this.clickable = clickable; return this; }
    public PolylineOptions isGradient(boolean gradient) { this.gradient = gradient; return this; }
    public PolylineOptions lineCapType(LineCapType type) { this.lineCapType = type; return this; }
    public PolylineOptions lineJoinType(LineJoinType type) { this.lineJoinType = type; return this; }

    /**
     * In this stub, createOverlay does not pass lineCapType and lineJoinType to the Polyline, so
     * those two settings have no effect. The SDK, unlike this stub, uses them to draw the line's
     * ends and corners.
     */
    @Override
    Overlay createOverlay() {
        Polyline line = new Polyline();
        line.points = new ArrayList<>(points);
        line.color = color;
        line.colorList = new int[colorsValues.size()];
        for (int i = 0; i < colorsValues.size(); i++) line.colorList[i] = colorsValues.get(i);
        line.width = width;
        line.zIndex = zIndex;
        line.visible = visible;
        line.clickable = clickable;
        line.gradient = gradient;
        return line;
    }
}

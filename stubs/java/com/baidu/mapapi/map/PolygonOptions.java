// Stand-in for the Baidu map SDK (not served; a native renderer): the settings of a Polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private Stroke stroke;
    private int fillColor = 0xFF000000, zIndex;
    private boolean visible = true, clickable, thined = true;

    public PolygonOptions points(List<LatLng> points) { this.points = new ArrayList<>(points); return this; }
    public PolygonOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }
    public PolygonOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }
    public PolygonOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public PolygonOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolygonOptions setClickable(boolean clickable) { this.clickable = clickable; return this; }
    /** Whether the outline's points may be thinned out when drawn small. */
    public PolygonOptions isThined(boolean thined) { this.thined = thined; return this; }

    @Override
    Overlay createOverlay() {
        Polygon p = new Polygon();
        p.points = new ArrayList<>(points);
        p.stroke = stroke;
        p.fillColor = fillColor;
        p.zIndex = zIndex;
        p.visible = visible;
        p.clickable = clickable;
        p.thined = thined;
        return p;
    }
}

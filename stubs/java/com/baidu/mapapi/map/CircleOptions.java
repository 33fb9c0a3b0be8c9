// Stand-in for the Baidu map SDK (not served; a native renderer): the settings of a Circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Setters chain; createOverlay copies each stored value into a new Circle without checking any of
 * them.
 */
public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius, fillColor = 0xFF000000, zIndex;
    private Stroke stroke;
    private boolean visible = true, clickable;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(int radius) { this.radius = radius; return this; }
    public CircleOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }
    public CircleOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }
    public CircleOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public CircleOptions visible(boolean visible) { this.visible = visible; return this; }
    public CircleOptions setClickable(boolean clickable) { this.clickable = clickable; return this; }

    @Override
    Overlay createOverlay() {
        Circle c = new Circle();
        c.center = center;
        c.radius = radius;
        c.stroke = stroke;
        c.fillColor = fillColor;
        c.zIndex = zIndex;
        c.visible = visible;
        c.clickable = clickable;
        return c;
    }
}

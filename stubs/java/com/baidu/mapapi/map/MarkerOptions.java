// Stand-in for the Baidu map SDK (not served; a native renderer): the settings of a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float alpha = 1f, rotate, scaleX = 1f, scaleY = 1f, anchorX = 0.5f, anchorY = 1f;
    private int xOffset, yOffset, zIndex, priority;
    private String title;
    private boolean visible = true, clickable = true, draggable, flat;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions alpha(float alpha) { this.alpha = alpha; return this; }
    public MarkerOptions rotate(float rotate) { this.rotate = rotate; return this; }
    public MarkerOptions scaleX(float scaleX) { this.scaleX = scaleX; return this; }
    public MarkerOptions scaleY(float scaleY) { this.scaleY = scaleY; return this; }
    public MarkerOptions anchor(float anchorX, float anchorY) { this.anchorX = anchorX; this.anchorY = anchorY; return this; }
    public MarkerOptions xOffset(int xOffset) { this.xOffset = xOffset; return this; }
    public MarkerOptions yOffset(int yOffset) { this.yOffset = yOffset; return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    /** Higher priority wins where labels collide. */
    public MarkerOptions priority(int priority) { this.priority = priority; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions clickable(boolean clickable) { this.clickable = clickable; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public MarkerOptions flat(boolean flat) { this.flat = flat; return this; }

    @Override
    Overlay createOverlay() {
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.alpha = alpha;
        m.rotate = rotate;
        m.scaleX = scaleX;
        m.scaleY = scaleY;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.xOffset = xOffset;
        m.yOffset = yOffset;
        m.zIndex = zIndex;
        m.priority = priority;
        m.title = title;
        m.visible = visible;
        m.clickable = clickable;
        m.draggable = draggable;
        m.flat = flat;
        return m;
    }
}

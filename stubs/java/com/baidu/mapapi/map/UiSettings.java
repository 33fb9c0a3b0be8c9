// Stand-in for the Baidu map SDK (not served; a native renderer): which gestures and controls are on.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean compass = true, overlooking = true, rotate = true, scroll = true, zoom = true;

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isOverlookingGesturesEnabled() { return overlooking; }
    public void setOverlookingGesturesEnabled(boolean enabled) { overlooking = enabled; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    boolean isScrollGesturesEnabled() { return scroll; }
    boolean isZoomGesturesEnabled() { return zoom; }

    public void setAllGesturesEnabled(boolean enabled) {
        overlooking = rotate = scroll = zoom = enabled;
    }
}

// Stand-in for the Baidu map SDK (not served; a native renderer): the settings of a MultiPoint.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public final class MultiPointOption extends OverlayOptions {
    private List<MultiPointItem> items = new ArrayList<>();
    private BitmapDescriptor icon;
    private int pointWidth, pointHeight;
    private boolean visible = true, clickable;

    public MultiPointOption setMultiPointItems(List<MultiPointItem> items) { this.items = new ArrayList<>(items); return this; }
    public MultiPointOption setIcon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MultiPointOption setPointSize(int width, int height) { pointWidth = width; pointHeight = height; return this; }
    public MultiPointOption setClickable(boolean clickable) { this.clickable = clickable; return this; }
    public MultiPointOption visible(boolean visible) { this.visible = visible; return this; }

    @Override
    Overlay createOverlay() {
        MultiPoint m = new MultiPoint();
        m.items = new ArrayList<>(items);
        m.icon = icon;
        m.pointWidth = pointWidth;
        m.pointHeight = pointHeight;
        m.visible = visible;
        m.clickable = clickable;
        return m;
    }
}

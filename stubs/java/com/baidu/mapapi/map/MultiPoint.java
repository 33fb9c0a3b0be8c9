// Stand-in for the Baidu map SDK (not served; a native renderer): many points sharing one icon.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public final class MultiPoint extends Overlay {
    List<MultiPointItem> items = new ArrayList<>();
    BitmapDescriptor icon;
    int pointWidth, pointHeight;
    boolean clickable;

    public List<MultiPointItem> getMultiPointItems() {
        return items;
    }

    public void setMultiPointItems(List<MultiPointItem> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public void setPointSize(int width, int height) {
        pointWidth = width;
        pointHeight = height;
        changed();
    }
}

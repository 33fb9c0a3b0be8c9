// Stand-in for the Baidu map SDK (not served; a native renderer): a change of camera, applied by a BaiduMap.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        /** The status after the change, for a view of width x height (0 when not laid out yet). */
        MapStatus apply(MapStatus current, int width, int height, float density);
    }

    final Change change;
    /** A fit into the view's own size: handed in before the view has one, it waits for it. */
    final boolean fitsView;

    MapStatusUpdate(Change change) {
        this(change, false);
    }

    MapStatusUpdate(Change change, boolean fitsView) {
        this.change = change;
        this.fitsView = fitsView;
    }
}

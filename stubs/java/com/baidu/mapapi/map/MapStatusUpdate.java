// Stand-in for the Baidu map SDK (not served; a native renderer): a change of camera, applied by a BaiduMap.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        /** The status after the change, for a view of width x height (0 when not laid out yet). */
        MapStatus apply(MapStatus current, int width, int height, float density);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}

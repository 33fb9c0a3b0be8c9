// Stand-in for the Baidu map SDK (not served; a native renderer): camera changes (a status, a box to fit).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    /** Moves to the given status; values it leaves unset stay as they are. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate((current, w, h, density) ->
                status.given != null ? status.given.buildOn(current) : status);
    }

    /** Centres the bounds and takes the largest zoom at which they fit in width x height pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate((current, w, h, density) -> fit(current, bounds, width, height, 0, 0, density));
    }

    /** Fits the bounds into the whole view, centred. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0, 0, 0);
    }

    /** Fits the bounds into the view less the paddings, centred in what is left. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop,
                                                  int paddingRight, int paddingBottom) {
        return new MapStatusUpdate((current, w, h, density) -> fit(current, bounds,
                w - paddingLeft - paddingRight, h - paddingTop - paddingBottom,
                (paddingLeft - paddingRight) / 2f, (paddingTop - paddingBottom) / 2f, density), true);
    }

    /**
     * The zoom at which the bounds' Mercator span fills width x height (the tighter side wins), clamped to
     * 4..21; the target is chosen so that the bounds' centre lands offsetX, offsetY pixels from the view centre.
     * Empty bounds leave the status as it is; a box with no room keeps the zoom and only centres (a fit into the
     * view made before the view has a size is made again once it has one: BaiduMap.sizeChanged).
     */
    static MapStatus fit(MapStatus current, LatLngBounds bounds, int width, int height, float offsetX, float offsetY,
                         float density) {
        if (bounds == null || bounds.northeast == null) return current;
        double west = Projection.worldX(bounds.southwest.longitude), east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude), south = Projection.worldY(bounds.southwest.latitude);
        double spanX = east - west, spanY = south - north;
        float zoom = current.zoom;
        if (width > 0 && height > 0) {
            double tile = Projection.TILE_SIZE * density;
            double zx = spanX > 0 ? log2(width / (tile * spanX)) : MapStatus.MAX_ZOOM;
            double zy = spanY > 0 ? log2(height / (tile * spanY)) : MapStatus.MAX_ZOOM;
            zoom = (float) Math.max(MapStatus.MIN_ZOOM, Math.min(MapStatus.MAX_ZOOM, Math.min(zx, zy)));
        }
        double world = Projection.worldSize(zoom, density);
        double cx = (west + east) / 2 - offsetX / world, cy = (north + south) / 2 - offsetY / world;
        LatLng target = new LatLng(Projection.latitudeOf(cy), Projection.longitudeOf(cx));
        return new MapStatus(target, zoom, current.rotate, current.overlook, current.targetScreen);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}

// Stand-in for the Baidu map SDK (not served; a native renderer): screen points <-> coordinates for the current status.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Web Mercator: the world is 256 x 2^zoom tiles-pixels wide (times the screen density); the status target sits at
 * its targetScreen point (the view centre by default) and the map turns by the status rotation about it. Tilt is
 * not drawn, so it does not enter the arithmetic.
 */
public final class Projection {
    static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapStatus status;
    private final int width, height;
    private final float density;

    Projection(MapStatus status, int width, int height, float density) {
        this.status = status;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** Longitude as a fraction of the world's width, 0 at 180 W. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the north edge. */
    static double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / Math.PI) / 2;
    }

    static double longitudeOf(double x) {
        return x * 360 - 180;
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    static double worldSize(float zoom, float density) {
        return TILE_SIZE * density * Math.pow(2, zoom);
    }

    private double centerX() {
        return status.targetScreen != null ? status.targetScreen.x : width / 2.0;
    }

    private double centerY() {
        return status.targetScreen != null ? status.targetScreen.y : height / 2.0;
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null || status.target == null) return null;
        double world = worldSize(status.zoom, density);
        double dx = (worldX(latLng.longitude) - worldX(status.target.longitude)) * world;
        double dy = (worldY(latLng.latitude) - worldY(status.target.latitude)) * world;
        double a = Math.toRadians(status.rotate), cos = Math.cos(a), sin = Math.sin(a);
        return new Point((int) Math.round(centerX() + dx * cos + dy * sin),
                (int) Math.round(centerY() - dx * sin + dy * cos));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null || status.target == null) return null;
        double world = worldSize(status.zoom, density);
        double sx = point.x - centerX(), sy = point.y - centerY();
        double a = Math.toRadians(status.rotate), cos = Math.cos(a), sin = Math.sin(a);
        double dx = sx * cos - sy * sin, dy = sx * sin + sy * cos;
        double x = worldX(status.target.longitude) + dx / world, y = worldY(status.target.latitude) + dy / world;
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }
}

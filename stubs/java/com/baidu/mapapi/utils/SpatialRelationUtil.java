// Stand-in for the Baidu map SDK (not served): the point of a polyline nearest to a given point.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * Each segment is flattened around the point (longitude scaled by the cosine of its latitude), the point is
     * projected onto it and clamped to its ends; the candidate with the least great-circle distance wins.
     * Returns null for a null or empty line.
     */
    public static LatLng getNearestDistancePointFromLine(List<LatLng> line, LatLng point) {
        if (line == null || line.isEmpty() || point == null) return null;
        if (line.size() == 1) return line.get(0);
        double k = Math.cos(Math.toRadians(point.latitude));
        LatLng best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i), b = line.get(i + 1);
            double ax = a.longitude * k, ay = a.latitude, bx = b.longitude * k, by = b.latitude;
            double px = point.longitude * k, py = point.latitude;
            double vx = bx - ax, vy = by - ay;
            double len2 = vx * vx + vy * vy;
            double t = len2 == 0 ? 0 : ((px - ax) * vx + (py - ay) * vy) / len2;
            t = Math.max(0, Math.min(1, t));
            LatLng candidate = new LatLng(a.latitude + (b.latitude - a.latitude) * t,
                    a.longitude + (b.longitude - a.longitude) * t);
            double d = DistanceUtil.getDistance(candidate, point);
            if (d < bestDistance) {
                bestDistance = d;
                best = candidate;
            }
        }
        return best;
    }
}
